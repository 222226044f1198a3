package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (not served): the x labels and the line data of a combined chart.
 */
public class CombinedData {
	private final String[] xVals;
	private LineData lineData;

	public CombinedData(String[] xVals) {
		this.xVals = xVals;
	}

	public void setData(LineData data) {
		lineData = data;
	}

	public String[] getXVals() {
		return xVals;
	}

	public LineData getLineData() {
		return lineData;
	}
}
