package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (not served): a circle in metres around a point.
 */
public class CircleOptions {
	LatLng center;
	double radius;
	float strokeWidth = 1f;
	int strokeColor = 0xFF000000;
	int fillColor;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}
}
