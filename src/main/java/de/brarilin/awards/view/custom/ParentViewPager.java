package de.brarilin.awards.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The outer pager of the entry details. Paging can be switched off for every instance at once,
 * so an open detail page (with its own gallery pager) is not swiped away.
 */
public class ParentViewPager extends ViewPager {

	private static boolean sPagingEnabled = true;

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParentViewPager(Context context) {
		super(context);
	}

	public static void enableGlobalPaging(boolean enabled) {
		sPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return sPagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return sPagingEnabled && super.onInterceptTouchEvent(ev);
	}
}
