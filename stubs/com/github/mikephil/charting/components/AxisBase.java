package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): what an axis draws.
 */
public class AxisBase {
	boolean drawGridLines = true;
	boolean drawAxisLine = true;

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean draw) {
		drawAxisLine = draw;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}
}
