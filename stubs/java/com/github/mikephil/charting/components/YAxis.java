// Stand-in for MPAndroidChart's y axis: its scale (0 to the axis maximum) and label switch.
package com.github.mikephil.charting.components;

public class YAxis {

	private boolean mStartAtZero = true;
	private float mAxisMaxValue = 100f;
	private boolean mDrawLabels = true;

	public void setStartAtZero(boolean startAtZero) {
		mStartAtZero = startAtZero;
	}

	public void setAxisMaxValue(float max) {
		mAxisMaxValue = max;
	}

	public float getAxisMaxValue() {
		return mAxisMaxValue;
	}

	public void setDrawLabels(boolean drawLabels) {
		mDrawLabels = drawLabels;
	}
}
