/*
 * Draws a row of square markers, one per page, centred horizontally, with the selected page's
 * marker in black and the rest in gray. Each marker sits in a square cell whose side is the view's
 * measured height. setTotalCount sets the number of cells and moves the selection back to the
 * first cell. onPageSelected moves the selection as the custom ViewPager reports page changes, and
 * both ask for a redraw.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final int DEFAULT_HEIGHT = 50;

    private int mTotalCount = 0;
    private int mActivatedPos = 0;
    private Paint mActivatedPaint = new Paint();
    private Paint mDeafultPaint = new Paint();
    private RectF mRect = new RectF();
    private final float DENSITY_FACTOR;

    public ViewPagerIndicator(Context context) {
        this(context,null);
    }
    
    public ViewPagerIndicator(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // set desity factor
        DENSITY_FACTOR = context.getResources().getDisplayMetrics().density;

        // set paints
        mActivatedPaint.setColor(Color.BLACK);
        mDeafultPaint.setColor(Color.GRAY);
    }

    public int getTotalCount() {
        return this.mTotalCount;
    }

    public void setTotalCount(int aTotalCount) {
        this.mTotalCount = aTotalCount;
        mActivatedPos = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // calculate actual x - position to center the view in the page
        int centerX = getMeasuredWidth() / 2;

        // calculate object width
        int widthElement = getMeasuredHeight();

        // Cells are laid out around the centre. With a width of 400, a height of 50 and 3 pages,
        // the row is 150 wide and starts at x = 125.
        int totalWidth = widthElement * this.mTotalCount;
        int startContainer = centerX - totalWidth / 2 ;

        // Each marker is inset by a fifth of its cell on every side, so a 50 cell holds a square
        // from 10 to 40, leaving gaps between markers.
        float correctedWidth = widthElement * 0.20f;
        mRect.set(correctedWidth, correctedWidth, widthElement - correctedWidth, widthElement - correctedWidth);
        // The save and restore pair undoes the per-cell translations, so later drawing on the
        // canvas is not shifted.
        canvas.save();
        canvas.translate(startContainer, 0);
        for (int i = 0 ; i < mTotalCount ; i++ ) {
            canvas.drawRect(mRect, i == mActivatedPos ? mActivatedPaint : mDeafultPaint);
            canvas.translate(widthElement, 0);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view takes exactly the sizes its parent offers, whatever the measure mode, so the
        // marker size follows the given height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int aPosition) {
        if (mActivatedPos != aPosition ) {
            mActivatedPos = aPosition;
            postInvalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int aState) {
    }
}
