/*
 * Draws a centered row of square markers, one per page, with the current page in black and the
 * others in gray. A carousel reports the position and the count through onItemChanged. Each marker
 * sits in a square cell whose side is the view's measured height.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View implements CarouselViewGroup.ICurrentItem {

    private final int DEFAULT_HEIGHT = 50;
    private final float DENSITY_FACTOR;

    private int mTotalCount = 0;
    /**
     * Stays at 3 until the first onItemChanged call. If no index equals it, no marker is black.
     */
    private int mActivatedPos = 3;

    private Paint mActivatedPaint = new Paint();
    private Paint mDeafultPaint = new Paint();

    private RectF mRect = new RectF();

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DENSITY_FACTOR = context.getResources().getDisplayMetrics().density;

        mActivatedPaint.setColor(Color.BLACK);
        mDeafultPaint.setColor(Color.GRAY);
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Does not invalidate, so the new count shows only on the next draw.
     */
    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int centerX = getMeasuredWidth() / 2;

        int widthElement = getMeasuredHeight();
        // Example: width 300, height 20 and 5 pages give totalWidth 100 and a start of 150 - 50 =
        // 100, so the cells span x 100 to 200.
        int totalWidth = widthElement * mTotalCount;

        int startContainer = (centerX) - (totalWidth / 2);

        // Insets each square by 20% per side. A height of 20 gives an inset of 4 and a 12 px
        // square, leaving 8 px between neighbors.
        float correctedWidth = widthElement * .2f;

        mRect.set(correctedWidth, correctedWidth, widthElement - correctedWidth, widthElement - correctedWidth);
        // The save and restore pair undoes the per-cell translations.
        canvas.save();
        canvas.translate(startContainer, 0);

        for (int i = 0; i < mTotalCount; i++) {
            Paint paintToUse = i == mActivatedPos ? mActivatedPaint : mDeafultPaint;
            canvas.drawRect(mRect, paintToUse);
            canvas.translate(widthElement, 0);
        }
        super.onDraw(canvas);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes regardless of mode, so wrap_content takes the full space offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

    }

    @Override
    public void onItemChanged(int position, int totalCount) {
        mTotalCount = totalCount;

        // Redraws only when the position changes; a count change alone waits for the next draw.
        // postInvalidate can be called from a non-UI thread.
        if (mActivatedPos != position) {
            mActivatedPos = position;
            postInvalidate();
        }

    }

}
