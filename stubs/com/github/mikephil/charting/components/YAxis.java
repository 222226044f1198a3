package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served).
 */
public class YAxis extends AxisBase {
}
