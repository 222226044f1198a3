package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served): one line and how it is drawn.
 */
public class LineDataSet {
	final List<Entry> entries;
	/**
	 * Not shown anywhere, whereas MPAndroidChart lists it in the chart's legend.
	 */
	final String label;
	int color = 0xFF000000;
	float lineWidth = 1f;
	int circleColor = 0xFF000000;
	float circleSize = 4f;
	int fillColor;
	boolean drawCubic;
	boolean drawValues = true;
	float valueTextSize = 10f;
	int valueTextColor = 0xFF000000;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return entries;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setDrawCubic(boolean cubic) {
		drawCubic = cubic;
	}

	public void setDrawValues(boolean draw) {
		drawValues = draw;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
