package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (not served): a circle on the map.
 */
public class Circle {
	private final java.util.List<Circle> owner;
	private final Runnable onChange;
	public final LatLng center;
	public final double radius;
	public final float strokeWidth;
	public final int strokeColor;
	public final int fillColor;

	public Circle(CircleOptions options, java.util.List<Circle> owner, Runnable onChange) {
		center = options.center;
		radius = options.radius;
		strokeWidth = options.strokeWidth;
		strokeColor = options.strokeColor;
		fillColor = options.fillColor;
		this.owner = owner;
		this.onChange = onChange;
	}

	public void remove() {
		owner.remove(this);
		onChange.run();
	}
}
