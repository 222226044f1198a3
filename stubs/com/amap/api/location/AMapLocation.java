package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Stand-in for the AMap location SDK (not served): the phone's position with its address.
 */
public class AMapLocation extends Location {
	private final RegeocodeAddress address;

	public AMapLocation(double latitude, double longitude) {
		super(LocationManagerProxy.NETWORK_PROVIDER);
		setLatitude(latitude);
		setLongitude(longitude);
		// Built from the coordinates here. In AMap the location service supplies the address.
		address = new RegeocodeAddress(latitude, longitude);
	}

	public String getAddress() {
		return address.getFormatAddress();
	}

	public String getCity() {
		return address.getCity();
	}

	public String getDistrict() {
		return address.getDistrict();
	}
}
