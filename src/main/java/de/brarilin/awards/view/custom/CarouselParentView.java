/*
 * Wraps a CarouselViewGroup that fills the whole view and adds an overlay that slides along the
 * bottom edge as the carousel's front item moves. The carousel reports each move through onMove
 * with the front position and a percentage. The overlay is created on the first move from the
 * adapter, which must implement IOverlayContent, and is rebound only when the position changes.
 * The overlay is sized from the carousel's child measure specs at 35% of the width and 80% of the
 * height. onLayout places only the carousel, while the overlay is placed by onMove.
 */
package de.brarilin.awards.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

@TargetApi(11)
public class CarouselParentView extends ViewGroup implements CarouselViewGroup.IOnFrontItemMove {

    private final static String TAG = CarouselParentView.class.getSimpleName();
    private CarouselViewGroup mView;
    private View mOverlayView = null;

    public CarouselParentView(Context context) {
        this(context, null);
    }

    public CarouselParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The carousel is created in code and this view registers as its move callback before it
        // is added as the first child.
        mView = new CarouselViewGroup(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        mView.setOnMoveCallback(this);
        addView(mView);
    }

    public void setAdapter(ListAdapter adapter) {
        // The check is made up front because onMove casts the adapter to IOverlayContent on every
        // call.
        if (!(adapter instanceof IOverlayContent)) {
            throw new RuntimeException("Adapter must implement IOverlayContent " + "interface");
        }
        mView.setAdapter(adapter);
        // the overlay shows the new adapter's item from the next move on
        if (mOverlayView != null) {
            ((LayoutParams) mOverlayView.getLayoutParams()).mPosition = -1;
        }
    }

    public ListAdapter getAdapter() {
        return mView.getAdapter();
    }

    /**
     * Carries per-child carousel data; here only mPosition is read, as the index the overlay
     * currently shows, and -1 forces a rebind on the next move.
     */
    public class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet a) {
            super(c, a);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public int id = -1;
        public int mViewType;
        public double mAngle;
        public int mPosition;
        public double mDirection;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Only the carousel is laid out, across the full measured size; the overlay keeps the
            // position onMove gave it, so a layout pass does not move it.
            if (v instanceof CarouselViewGroup)
                v.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken from the specs whatever their mode, so an UNSPECIFIED spec carrying
        // size 0 gives a zero size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // The carousel gets the parent's specs unchanged, and every other child, i.e. the
            // overlay, gets the fixed fractions below.
            if (v instanceof CarouselViewGroup)
                v.measure(widthMeasureSpec,heightMeasureSpec);
            else
                v.measure(getOverlayWidthMeasureSpec(), getOverlayHeightMeasureSpec());
        }
    }

    private int getOverlayHeightMeasureSpec() {
        // Exact height of 80% of the carousel's child height; e.g. 500 gives 400.
        return MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(mView.getChildMeasureHeightSpec()) * 0.8f),
                MeasureSpec.EXACTLY);
    }

    private int getOverlayWidthMeasureSpec() {
        // Exact width of 35% of the carousel's child width; e.g. 1000 gives 350.
        return MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(mView.getChildMeasureWidthSpec()) * 0.35f),
                MeasureSpec.EXACTLY);
    }

    public interface IOverlayContent
    {
        /**
         * Called with a null convertView to create the overlay and with the existing overlay to
         * rebind it; the return value is ignored when rebinding, so implementations must update
         * convertView in place.
         */
        public View getOverLayView(int position, View convertView, ViewGroup parent);
    }

    @Override
    public void onMove(int position, double percentage) {
        // Scales the percentage by 0.014; e.g. a percentage of 50 gives 0.7.
        float fraction = (float)(1.4f * percentage /100.0);
        IOverlayContent overlayContent = (IOverlayContent) mView.getAdapter();
        if (mOverlayView == null) {
            // The first move creates and measures the overlay, since until then no position is
            // known.
            mOverlayView = overlayContent.getOverLayView(position, null, this);
            mOverlayView.measure(getOverlayWidthMeasureSpec(), getOverlayHeightMeasureSpec());
            // The view's own params, or match-parent defaults, are copied into this class's
            // LayoutParams so that mPosition can be stored on them.
            LayoutParams params = new LayoutParams(mOverlayView.getLayoutParams() == null ?
                    generateDefaultLayoutParams() : mOverlayView.getLayoutParams());
            params.mPosition = position;
            mOverlayView.setLayoutParams(params);
            addView(mOverlayView);
        }
        else {
            LayoutParams lp = (LayoutParams) mOverlayView.getLayoutParams();
            // Rebinding only on a position change spares an adapter call on every move within the
            // same item.
            if (lp.mPosition != position) {
                overlayContent.getOverLayView(position, mOverlayView, this);
                lp.mPosition = position;
            }
        }
        // slide the overlay horizontally with the front item, anchored to the bottom edge
        int left = (int)((getMeasuredWidth() + mOverlayView.getMeasuredWidth())
                * fraction) - mOverlayView.getMeasuredWidth();
        // left runs from minus the overlay width at fraction 0 to the full view width at fraction
        // 1; e.g. width 1000, overlay 350 and fraction 0.5 give 1350 * 0.5 - 350 = 325.
        mOverlayView.layout(left, getMeasuredHeight() - mOverlayView.getMeasuredHeight(),
                mOverlayView.getMeasuredWidth() + left, getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnCurrentItemListener(CarouselViewGroup.ICurrentItem listener) {
        // Listeners are passed through to the inner carousel, which does the paging and click
        // detection.
        mView.setOnPageChange(listener);
    }

    public void setOnCurrentItemClickListener(CarouselViewGroup.ICurrentItemClick listener) {
        mView.setOnCurrentItemClickListener(listener);
    }
}
