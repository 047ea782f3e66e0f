// Stand-in for the SlidingMenu library's side menu: a layer over the activity's content that shows
// the menu (behind) view at the left edge; toggle() opens and closes it and tells the listeners
// once the change is done. It cannot be swiped.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Touch mode in which a swipe neither opens nor closes the menu (the only mode here). */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View mBehind;
	private int mBehindWidth = LayoutParams.MATCH_PARENT;
	private Drawable mShadow;
	private int mShadowWidth;
	private OnOpenedListener mOnOpenedListener;
	private OnClosedListener mOnClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		// closed at first; while open it takes the taps beside the menu, so the content under it
		// stays still
		setVisibility(GONE);
		setClickable(true);
	}

	/** Puts the menu view at the left edge, behindWidth wide. */
	public void setBehindContent(View view) {
		removeAllViews();
		mBehind = view;
		addView(view, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setTouchModeAbove(int touchMode) {
		// swiping is not offered: the menu opens and closes only through toggle()
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		if (mBehind != null) {
			mBehind.getLayoutParams().width = width;
			mBehind.requestLayout();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOnOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mOnClosedListener = listener;
	}

	/** Opens a closed menu or closes an open one; the listener hears of it after the change. */
	public void toggle() {
		final boolean open = getVisibility() != VISIBLE;
		setVisibility(open ? VISIBLE : GONE);
		post(new Runnable() {
			@Override
			public void run() {
				if (open && mOnOpenedListener != null) {
					mOnOpenedListener.onOpened();
				} else if (!open && mOnClosedListener != null) {
					mOnClosedListener.onClosed();
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// the shadow falls on the content along the menu's right edge
		if (mShadow != null && mBehind != null) {
			mShadow.setBounds(mBehind.getRight(), 0, mBehind.getRight() + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}
}
