package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK (not served): a line on the map.
 */
public class Polyline {
	private final List<Polyline> owner;
	private final Runnable onChange;
	public final List<LatLng> points;
	public final float width;
	public final int color;

	public Polyline(PolylineOptions options, List<Polyline> owner, Runnable onChange) {
		this.owner = owner;
		this.onChange = onChange;
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
	}

	public void remove() {
		owner.remove(this);
		onChange.run();
	}
}
