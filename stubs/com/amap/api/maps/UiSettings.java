package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK (not served): which controls the map shows (it draws none of them).
 */
public class UiSettings {
	boolean myLocationButtonEnabled;
	boolean zoomControlsEnabled = true;
	boolean scaleControlsEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}
}
