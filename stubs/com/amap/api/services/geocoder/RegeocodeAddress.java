package com.amap.api.services.geocoder;

import java.util.Locale;

/**
 * Stand-in for the AMap search SDK (not served): an address built from the coordinates (no map
 * data here), inside the city and district that the settings amap.city and amap.district name.
 */
public class RegeocodeAddress {
	private final String city;
	private final String district;
	private final String formatAddress;

	public RegeocodeAddress(double latitude, double longitude) {
		city = System.getProperty("amap.city", "深圳市");
		district = System.getProperty("amap.district", "福田区");
		formatAddress = String.format(Locale.US, "%s%s北纬%.4f东经%.4f", city, district, latitude, longitude);
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
