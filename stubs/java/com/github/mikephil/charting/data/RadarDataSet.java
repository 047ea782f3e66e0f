// Stand-in for MPAndroidChart's radar data set: the entries and how they are drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet implements IRadarDataSet {

	private final List<Entry> mEntries;
	private final String mLabel;
	private boolean mDrawFilled;
	private int mFillAlpha = 85;
	private int mColor = 0xFF8CEAFF;
	private ValueFormatter mValueFormatter;
	private float mValueTextSize;

	public RadarDataSet(List<Entry> entries, String label) {
		mEntries = entries;
		mLabel = label;
	}

	public List<Entry> getEntries() {
		return mEntries;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public boolean isDrawFilled() {
		return mDrawFilled;
	}

	public void setFillAlpha(int alpha) {
		mFillAlpha = alpha;
	}

	public int getFillAlpha() {
		return mFillAlpha;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Only stored; MPAndroidChart uses the formatter for the value labels it draws.
	 */
	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}
}
