/*
 * A pager whose swiping can be switched off at run time and which reports confirmed single taps to
 * an optional listener. While paging is enabled, each touch event goes first to a gesture detector
 * and then to the pager; confirmed single taps reach the listener through the inner gesture
 * listener. While disabled, the pager neither intercepts nor handles touches, so tap detection
 * stops too.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DeactivatableViewPager extends ViewPager {

	private final String TAG = DeactivatableViewPager.class.getSimpleName();
	
    /**
     * Starts enabled; read on every touch and intercept call.
     */
    private boolean isPagingEnabled = true;
    private GestureDetector mGestureDetector;
    private OnTapListener mOnTapListener;

    
	public DeactivatableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeactivatableViewPager(Context context) {
		super(context);
		init();
	}

	
	public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
	

    public boolean isPagingEnabled() {
		return isPagingEnabled;
	}

	public void setOnTapListener(OnTapListener listener) {
		mOnTapListener = listener;
	}

	private void init() {
		// Both constructors call this, so the detector exists before any touch event arrives.
		mGestureDetector = new GestureDetector(getContext(), new TapGestureListener());
	}

	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	Log.d(TAG,"onTouchEvent");
    	boolean retVal = false;
    	if (isPagingEnabled) {
    		// Feeding the detector before the pager lets taps be seen while the pager handles
    		// drags; the detector's result is ignored.
    		mGestureDetector.onTouchEvent(ev);
    		retVal = super.onTouchEvent(ev);
    	}
    	// False when disabled, so this view declines the gesture.
    	return retVal;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	Log.d(TAG,"onInterceptTouchEvent");
    	// Short-circuits: when disabled the pager's own intercept logic never runs, and child
    	// views keep their touches.
    	return (isPagingEnabled && super.onInterceptTouchEvent(ev));
    }
    
    
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// confirmed tap, so double taps are not reported as a tap
			Log.d(TAG,"onSingleTapConfirmed");
			// With no listener set, the tap is still consumed but nothing happens.
			if (mOnTapListener != null) {
				mOnTapListener.onTap();
			}
			return true;
		}
    }
    
    
    public interface OnTapListener {
    	void onTap();
    }

}
