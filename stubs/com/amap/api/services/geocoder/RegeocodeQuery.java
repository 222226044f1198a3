package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK (not served): asks for the address of a point.
 */
public class RegeocodeQuery {
	private final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		// The radius and coordinate type are ignored here.
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
