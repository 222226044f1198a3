package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap SDK (not served): where the map's own location comes from.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
