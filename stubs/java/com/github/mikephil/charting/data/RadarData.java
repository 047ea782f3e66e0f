// Stand-in for MPAndroidChart's radar chart data: the axis labels and the data sets.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {

	private final List<String> mXVals;
	private final List<IRadarDataSet> mDataSets;
	private Typeface mValueTypeface;

	public RadarData(List<String> xVals, List<IRadarDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<IRadarDataSet> getDataSets() {
		return mDataSets;
	}

	/**
	 * Only stored; MPAndroidChart's chart data passes the typeface to every data set.
	 */
	public void setValueTypeface(Typeface typeface) {
		mValueTypeface = typeface;
	}
}
