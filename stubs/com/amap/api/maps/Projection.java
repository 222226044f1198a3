package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK (not served): turns points into screen pixels and back (Web Mercator,
 * 256 pixels for the world at zoom 0, centred on the camera's target).
 */
public class Projection {
	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.camera.zoom);
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng point) {
		LatLng target = map.camera.target;
		// Ignores the camera's tilt and bearing, which the AMap projection takes into account;
		// here the map is always flat and north-up.
		double px = (x(point.longitude) - x(target.longitude)) * scale() + map.width() / 2.0;
		double py = (y(point.latitude) - y(target.latitude)) * scale() + map.height() / 2.0;
		return new Point((int) Math.round(px), (int) Math.round(py));
	}

	public LatLng fromScreenLocation(Point point) {
		LatLng target = map.camera.target;
		double wx = x(target.longitude) + (point.x - map.width() / 2.0) / scale();
		double wy = y(target.latitude) + (point.y - map.height() / 2.0) / scale();
		double longitude = wx * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
		return new LatLng(latitude, longitude);
	}

	/** Metres on the ground for one pixel at the camera's latitude. */
	public float metersPerPixel() {
		return (float) (40075016.686 * Math.cos(Math.toRadians(map.camera.target.latitude)) / scale());
	}
}
