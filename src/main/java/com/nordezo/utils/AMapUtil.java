/*
 * Converts a map LatLng into a services LatLonPoint with the same coordinates, returning null for
 * null.
 */
package com.nordezo.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

	public static LatLonPoint toLatLonPoint(LatLng latLng){
		if(latLng != null){
			return new LatLonPoint(latLng.latitude, latLng.longitude);
		}
		return null;
	}

}
