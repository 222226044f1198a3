package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the x axis, with its labels at the top or bottom.
 */
public class XAxis extends AxisBase {
	XAxisPosition position = XAxisPosition.TOP;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	public enum XAxisPosition {
		TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
	}
}
