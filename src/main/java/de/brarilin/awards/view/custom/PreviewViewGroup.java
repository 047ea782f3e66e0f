/*
 * Shows a bitmap in one child ImageView, scaled to cover the whole view, and slowly pans it back
 * and forth across the visible area. It can also animate the image down to a given rectangle and
 * back. setBitmap clears the measured flag and requests layout, and the next onMeasure runs
 * measureBitmap, which sizes the image, picks a one-pixel step per axis and works out the
 * viewport. startPreviewAnimation drives movePreviewLoop every frame once measuring has succeeded.
 * The shrink and grow share mBitmapRect and mOriginalBitmapRect with the panning, and
 * onAnimationEnd restarts panning after a grow and reports both ends to the OnPreviewEvent
 * listener.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class PreviewViewGroup extends ViewGroup implements Animator.AnimatorListener {
    private String TAG = PreviewViewGroup.class.getSimpleName();

    public interface OnPreviewEvent {
        public void onShrinkDone();
        public void onGrowDone();
    }

    /**
     * Pixels the image moves per animation frame while panning.
     */
    private final int DEFAULT_SPEED = 1;
    private final int DEFAULT_FADE_TIME = 500;
    /**
     * Together with DEFAULT_MIN_STEP_SIZE this keeps an axis still when its overflow beyond the
     * view is under 60 pixels (overflow / 60 < 1).
     */
    private final int DEFAULT_PIXEL_ANIMATION_THRESHOLD = 60;
    private final float DEFAULT_MIN_STEP_SIZE = 1.0f;
    private ImageView mImageView;
    private OnPreviewEvent mCallback;
    private ValueAnimator mPreviewAnimator;
    private ValueAnimator mShrinkAnimator;
    private ValueAnimator mGrowAnimator;
    /**
     * Per-frame panning offsets; the sign gives the direction, and 0 keeps that axis still.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Visible part of this view in its own coordinates, the bounds the image edges bounce against.
     */
    private Rect mViewportRect;
    private View mViewPortRoot;

    /**
     * True once measureBitmap found a non-empty viewport. Until then panning frames do nothing and
     * onMeasure keeps retrying.
     */
    private boolean isMeasured = false;
    /**
     * Current image bounds in this view's coordinates, moved by panning and replaced at the end of
     * a shrink or grow. mOriginalBitmapRect holds the bounds from before the last shrink so that a
     * grow can return to them.
     */
    private Rect mBitmapRect = new Rect();
    private Rect mOriginalBitmapRect = new Rect();

    public PreviewViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PreviewViewGroup(Context context) {
        this(context, null);
    }

    public PreviewViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        Log.i(TAG, "--->init");
        mImageView = new ImageView(getContext());
        mImageView.setBackgroundColor(Color.WHITE);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(mImageView);
    }

    public void setViewPortRootLayout(View view) {
        this.mViewPortRoot = view;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the image at the origin only when this view's bounds change. Otherwise panning
        // and shrink/grow keep the positions set by their own layout calls.
        if (changed) {
            View v = getChildAt(0);
            Log.d(TAG, "onLayout.getMeasured: " + v.getMeasuredWidth() + "x" + v.getMeasuredHeight() );
            v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode. The image itself is measured only in
        // measureBitmap, once per bitmap.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (mImageView.getDrawable() != null && !isMeasured) {
            isMeasured = measureBitmap();
        }
    }

    /**
     * Measures the preview bitmap against the visible viewport of this view.
     * The bitmap is scaled so that it covers the view without strips of white space.
     *
     * @return If the measuring and scaling calculation has been finished with success.
     */
    private boolean measureBitmap() {

        // setImageBitmap wraps the bitmap in a BitmapDrawable, which this cast expects.
        Bitmap mBitmap = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
        Log.d(TAG, "measureBitmap.getMeasured: " + getMeasuredWidth() + "x" + getMeasuredHeight() );
        Log.d(TAG, "measureBitmap.getW_H: " + getWidth() + "x" + getHeight() );
        Log.d(TAG, "measureBitmap.mBitmap: " + mBitmap.getWidth() + "x" + mBitmap.getHeight() );

        int thisW = 0;
        int thisH = 0;
        // Before the first layout getWidth()/getHeight() return 0, so the size just set in
        // onMeasure is used instead.
        if (getWidth() == 0) {
            thisW = getMeasuredWidth();
        } else {
            thisW = getWidth();
        }
        if (getHeight() == 0) {
            thisH = getMeasuredHeight();
        } else {
            thisH = getHeight();
        }

        // The larger scale makes the image cover both sides. Example: view 1080x600 and bitmap
        // 800x800 give wScale 1.35 and hScale 0.75, so the image is 1080x1080 and overflows by 480
        // pixels vertically; 480/60 = 8 ≥ 1 sets deltaY to 1.
        float wScale = thisW / (float) mBitmap.getWidth();
        float hScale = thisH / (float) mBitmap.getHeight();

        mBitmapRect.left = 0;
        mBitmapRect.top = 0;

        if (hScale > wScale) { // Calc. with height
            mBitmapRect.right = Math.round(mBitmap.getWidth() * hScale);
            mBitmapRect.bottom = thisH;

            // Example: view 400x600 and bitmap 1000x1000 give a 600x600 image with an overflow of
            // 200; 200/60 ≈ 3.3 sets deltaX to 1, whereas an overflow of 40 would give 0.67 and no
            // movement.
            if ((float)(mBitmapRect.right - thisW) / DEFAULT_PIXEL_ANIMATION_THRESHOLD < DEFAULT_MIN_STEP_SIZE){
                deltaX = 0;
            }
            else {
                deltaX = DEFAULT_SPEED;
            }
            deltaY = 0;

        } else if (wScale > hScale) { // Calc. with width
            mBitmapRect.right = thisW;
            mBitmapRect.bottom = Math.round(mBitmap.getHeight() * wScale);

            deltaX = 0;
            if ((float)(mBitmapRect.bottom - thisH) / DEFAULT_PIXEL_ANIMATION_THRESHOLD < DEFAULT_MIN_STEP_SIZE){
                deltaY = 0;
            }
            else {
                deltaY = DEFAULT_SPEED;
            }
        }
        else { // Same scale for width and height, no movement needed
            mBitmapRect.right = thisW;
            mBitmapRect.bottom = thisH;
            deltaX = 0;
            deltaY = 0;
        }

        mImageView.measure(MeasureSpec.makeMeasureSpec(mBitmapRect.right, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBitmapRect.bottom, MeasureSpec.EXACTLY));

        // Callers reach this only while isMeasured is false, so the viewport is recomputed on
        // every attempt. Each instance keeps its own viewport.
        if (mViewportRect == null ||!isMeasured) {
            mViewportRect = new Rect();
            Point mParentOffset = new Point();
            Rect mParentViewport = new Rect();

            // Determine the global visible area and offset of the parent
            ((View)getParent()).getGlobalVisibleRect(mParentViewport, mParentOffset);
            // plus this view's place in the parent, so the viewport is in this view's own
            // coordinates, as mBitmapRect is
            mParentOffset.offset(getLeft(), getTop());
            Log.d(TAG, "measureBitmap.mParentViewport: " + mParentViewport.toShortString());
            Log.d(TAG, "measureBitmap.mParentOffset: " + mParentOffset.toString());

            // Use the own global visible area, relative to the parent offset where it matches
            getGlobalVisibleRect(mViewportRect);
            Log.d(TAG, "measureBitmap.mViewportRect: " + mViewportRect.toShortString());
            // Example: parent offset (0,200) plus getTop() 50 gives (0,250), so a visible rect
            // (0,250,1080,850) becomes (0,0,1080,600). An edge that does not match stays in global
            // coordinates.
            if (mParentOffset.x == mViewportRect.left) {
                mViewportRect.offset(-1*mParentOffset.x, 0);
            }
            if (mParentOffset.y == mViewportRect.top) {
                mViewportRect.offset(0, -1*mParentOffset.y);
            }
        }

        Log.d(TAG, "measureBitmap.mViewportRect+offset: " + mViewportRect.toShortString());
        // A zero-sized viewport, as before the view is shown, returns false so that measuring is
        // tried again at the next pass.
        return (mViewportRect.width() != 0 && mViewportRect.height() != 0);
    }

    public void setBitmap(Bitmap bitmap) {
        Log.i(TAG, "setBitmap");
        mImageView.setImageBitmap(bitmap);
        // a new bitmap is scaled again at the next measure pass
        isMeasured = false;
        requestLayout();
    }

    public Drawable getPreviewDrawable() { return mImageView.getDrawable(); }

    public boolean hasPreviewDrawable() { return mImageView.getDrawable() != null; }

    public void setOnPreviewEventListener(OnPreviewEvent listener) {
        mCallback = listener;
    }

    public void stopAnimations() {
        if (mPreviewAnimator != null) {
            mPreviewAnimator.cancel();
            mPreviewAnimator = null;
        }
        // The fields are cleared before the cancel, whose onAnimationEnd then reports no shrink or
        // grow as done and restarts no panning.
        if (mShrinkAnimator != null) {
            ValueAnimator shrinkAnimator = mShrinkAnimator;
            mShrinkAnimator = null;
            shrinkAnimator.cancel();
        }
        if (mGrowAnimator != null) {
            ValueAnimator growAnimator = mGrowAnimator;
            mGrowAnimator = null;
            growAnimator.cancel();
        }
    }

    public void startPreviewAnimation() {
        if (mPreviewAnimator != null) {
            mPreviewAnimator.end();
            mPreviewAnimator = null;
        }

        // The animated int is never read; the animator serves only as an endless per-frame tick.
        // Panning speed is therefore one pixel per frame rather than per unit of time, and the
        // 1000 ms duration only sets the repeat cycle.
        mPreviewAnimator = ValueAnimator.ofInt(0);
        mPreviewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isMeasured) {
                    movePreviewLoop();
                }
            }
        });
        mPreviewAnimator.setDuration(1000);
        mPreviewAnimator.setInterpolator(new LinearInterpolator());
        mPreviewAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mPreviewAnimator.setRepeatMode(ValueAnimator.RESTART);
        mPreviewAnimator.start();
    }

    /**
     * Bounces the image within the viewport. Starting at left 0 with deltaX 1 and viewport left 0,
     * the first check flips deltaX to -1, so the image drifts left until its right edge would
     * reach the viewport's right edge, then turns. An axis with delta 0 passes every check
     * unchanged.
     */
    private void movePreviewLoop(){
        // Reverse direction when the bitmap edge would enter the viewport
        if ((mBitmapRect.left+deltaX) >= mViewportRect.left) { deltaX *= -1; }
        if ((mBitmapRect.right+deltaX) <= mViewportRect.right) { deltaX *= -1; }
        if ((mBitmapRect.top+deltaY) >= mViewportRect.top) { deltaY *= -1; }
        if ((mBitmapRect.bottom+deltaY) <= mViewportRect.bottom) { deltaY *= -1; }

        mBitmapRect.offset(deltaX, deltaY);
        mImageView.layout(mBitmapRect.left, mBitmapRect.top, mBitmapRect.right, mBitmapRect.bottom);
    }

    public void startShrink(Rect toRect) {
        Log.d("PreviewViewGroup", "startShrink: " + mBitmapRect.toShortString() + " to " + toRect.toShortString());
        stopAnimations();

        // Copied so that a grow can return to the pre-shrink bounds after the evaluator replaces
        // mBitmapRect.
        mOriginalBitmapRect = new Rect(mBitmapRect);

        // The evaluator lays out the image on each frame itself, so no update listener is needed.
        // On the last frame it sets mBitmapRect to toRect's values.
        mShrinkAnimator = ValueAnimator.ofObject(new RectEvaluator(mImageView), mBitmapRect, toRect);
        mShrinkAnimator.setDuration(DEFAULT_FADE_TIME);
        mShrinkAnimator.setInterpolator(new DecelerateInterpolator());
        mShrinkAnimator.addListener(this);
        mShrinkAnimator.start();
    }

    /**
     * After a shrink mBitmapRect holds the shrunk bounds, so this grows from where the shrink
     * ended.
     */
    public void startGrow() { startGrow(mBitmapRect); }

    public void startGrow(Rect fromRect) {
        Log.d("PreviewViewGroup", "startGrow: " + mBitmapRect.toShortString() + " to " + mOriginalBitmapRect.toShortString());
        stopAnimations();

        mGrowAnimator = ValueAnimator.ofObject(new RectEvaluator(mImageView), fromRect, mOriginalBitmapRect);
        mGrowAnimator.setDuration(DEFAULT_FADE_TIME);
        mGrowAnimator.setInterpolator(new AccelerateInterpolator());
        mGrowAnimator.addListener(this);
        mGrowAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) { }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animator == mShrinkAnimator && mCallback != null) mCallback.onShrinkDone();
        // A grow that finishes restarts panning from the grown bounds, which the evaluator wrote
        // into mBitmapRect at fraction 1.
        if (animator == mGrowAnimator) {
            startPreviewAnimation();
            if (mCallback != null) mCallback.onGrowDone();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) { }

    @Override
    public void onAnimationRepeat(Animator animator) { }

    @Override
    protected void onDetachedFromWindow() {
        mViewPortRoot = null;
        // Stopping here keeps the endless preview animator from calling into a detached view.
        stopAnimations();
        super.onDetachedFromWindow();
    }

    /**
     * Interpolates each edge linearly, e.g. left 0 to 100 at fraction 0.25 gives 25, and lays out
     * the image at the result as a side effect.
     */
    class RectEvaluator implements TypeEvaluator<Rect> {

        private View mView;

        public RectEvaluator(View view) {
            mView = view;
        }

        @Override
        public Rect evaluate(float fraction, Rect startRect, Rect endRect) {
            Rect newRect = new Rect();
            newRect.left = Math.round(startRect.left + ((endRect.left - startRect.left) * fraction));
            newRect.top = Math.round(startRect.top + ((endRect.top - startRect.top) * fraction));
            newRect.right = Math.round(startRect.right + ((endRect.right - startRect.right) * fraction));
            newRect.bottom = Math.round(startRect.bottom + ((endRect.bottom - startRect.bottom) * fraction));

            mView.layout(newRect.left, newRect.top, newRect.right, newRect.bottom);

            // Only the last frame writes back, so mBitmapRect keeps its old value while the
            // animation runs.
            if (fraction == 1) {
                mBitmapRect = new Rect(newRect);
            }

            return newRect;
        }
    }
}
