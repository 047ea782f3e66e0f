package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.brarilin.awards.R;

/**
 * ImageView that can draw a border around its bounds, on top of the image.
 */
public class BorderImageView extends ImageView {

	private final Paint mBorderPaint = new Paint();
	private boolean mDrawBorder = false;

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(context.getResources().getColor(R.color.ifd_red));
		mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setDrawBorder(boolean drawBorder) {
		mDrawBorder = drawBorder;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawBorder) {
			// the stroke is centred on the rect, so it is inset by half its width
			float inset = mBorderPaint.getStrokeWidth() / 2;
			canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
		}
	}
}
