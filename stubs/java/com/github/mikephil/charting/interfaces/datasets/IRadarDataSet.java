// Stand-in for MPAndroidChart's radar data set type (RadarDataSet implements it).
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet {
}
