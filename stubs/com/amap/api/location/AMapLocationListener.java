package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK (not served).
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
