package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK (not served): a marker on the map.
 */
public class Marker {
	private final Runnable onChange;
	private final java.util.List<Marker> owner;
	LatLng position;
	public final BitmapDescriptor icon;
	public final float anchorU;
	public final float anchorV;
	boolean visible;
	float rotateAngle;

	/**
	 * The options' draggable flag is not kept, so markers here cannot be dragged, unlike AMap's
	 * markers.
	 */
	public Marker(MarkerOptions options, java.util.List<Marker> owner, Runnable onChange) {
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
		visible = options.visible;
		this.owner = owner;
		this.onChange = onChange;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		onChange.run();
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		onChange.run();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		onChange.run();
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		owner.remove(this);
		onChange.run();
	}
}
