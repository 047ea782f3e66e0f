package de.brarilin.awards.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own ViewPager, which the layouts name and the other pagers of this package extend.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
