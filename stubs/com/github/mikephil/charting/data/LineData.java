package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): the lines of a chart.
 */
public class LineData {
	final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();

	public void addDataSet(LineDataSet set) {
		dataSets.add(set);
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}
}
