// Stand-in for MPAndroidChart's x axis: keeps the label font and size.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {

	private Typeface mTypeface;
	private float mTextSize;

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}
}
