package de.brarilin.awards.view.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Shown where an image could not be loaded: fills its bounds with a background colour and draws
 * the info text centred, wrapped to the width. It has no size of its own.
 */
public class LoadImageFailedDrawable extends android.graphics.drawable.Drawable {

	private final Paint mBackgroundPaint = new Paint();
	private final String mText;
	private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public LoadImageFailedDrawable(int backgroundColor, int textColor, String text, int textSizePx) {
		mBackgroundPaint.setColor(backgroundColor);
		mText = text;
		mTextPaint.setColor(textColor);
		mTextPaint.setTextSize(textSizePx);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.drawRect(bounds, mBackgroundPaint);
		if (mText == null || bounds.width() <= 0) {
			return;
		}
		StaticLayout layout = new StaticLayout(mText, mTextPaint, bounds.width(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		canvas.save();
		canvas.translate(bounds.left, bounds.top + (bounds.height() - layout.getHeight()) / 2f);
		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		mTextPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mTextPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
