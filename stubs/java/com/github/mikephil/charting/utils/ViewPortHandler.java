// Stand-in for MPAndroidChart's view port handler, passed to value formatters (holds nothing here).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
