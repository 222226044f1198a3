package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK (not served): the folder for map tiles (the stand-in keeps none).
 */
public final class MapsInitializer {
	public static String sdcardDir = "";
}
