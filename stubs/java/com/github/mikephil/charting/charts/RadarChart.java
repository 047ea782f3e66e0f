// Stand-in for MPAndroidChart's radar chart (a chart renderer): a plain View that takes the
// chart's settings and data and draws a simple web with each data set's values as a polygon.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends View {

	private final Legend mLegend = new Legend();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mYAxis = new YAxis();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mDescription;
	private int mWebColor = 0xFFBBBBBB;
	private float mWebLineWidth = 1f;
	private RadarData mData;

	public RadarChart(Context context) {
		super(context);
	}

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setTouchEnabled(boolean enabled) {
		setClickable(enabled);
	}

	/**
	 * The flag is ignored here; in MPAndroidChart it lets the chart keep moving after a touch
	 * ends.
	 */
	public void setDragDecelerationEnabled(boolean enabled) {
		// nothing moves in this stand-in
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getYAxis() {
		return mYAxis;
	}

	public void setWebColor(int color) {
		mWebColor = color;
	}

	public void setWebLineWidth(float width) {
		mWebLineWidth = width;
	}

	public void setData(RadarData data) {
		mData = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null || mData.getXVals().isEmpty()) {
			return;
		}
		final int count = mData.getXVals().size();
		final float radius = Math.min(getWidth(), getHeight()) * 0.4f;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mWebColor);
		mPaint.setStrokeWidth(mWebLineWidth);
		for (int i = 0; i < count; i++) {
			canvas.drawLine(getWidth() / 2f, getHeight() / 2f, x(i, count, radius), y(i, count, radius), mPaint);
		}
		canvas.drawPath(polygon(count, radius, null), mPaint);
		for (IRadarDataSet set : mData.getDataSets()) {
			final RadarDataSet dataSet = (RadarDataSet) set;
			mPaint.setColor(dataSet.getColor());
			mPaint.setStyle(dataSet.isDrawFilled() ? Paint.Style.FILL : Paint.Style.STROKE);
			if (dataSet.isDrawFilled()) {
				mPaint.setAlpha(dataSet.getFillAlpha());
			}
			canvas.drawPath(polygon(count, radius, dataSet), mPaint);
		}
	}

	/** The web's outline, or the polygon of a data set's values on the 0..axis maximum scale. */
	private Path polygon(int count, float radius, RadarDataSet dataSet) {
		final float[] scale = new float[count];
		java.util.Arrays.fill(scale, dataSet == null ? 1f : 0f);
		if (dataSet != null) {
			for (Entry e : dataSet.getEntries()) {
				if (e.getXIndex() >= 0 && e.getXIndex() < count) {
					scale[e.getXIndex()] = Math.min(1f, e.getVal() / mYAxis.getAxisMaxValue());
				}
			}
		}
		final Path path = new Path();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				path.moveTo(x(i, count, radius * scale[i]), y(i, count, radius * scale[i]));
			} else {
				path.lineTo(x(i, count, radius * scale[i]), y(i, count, radius * scale[i]));
			}
		}
		path.close();
		return path;
	}

	private float x(int i, int count, float r) {
		return getWidth() / 2f + r * (float) Math.sin(2 * Math.PI * i / count);
	}

	private float y(int i, int count, float r) {
		return getHeight() / 2f - r * (float) Math.cos(2 * Math.PI * i / count);
	}
}
