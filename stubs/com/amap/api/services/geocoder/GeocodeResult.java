package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (not served): the app only receives it, the stand-in never sends it.
 */
public class GeocodeResult {
}
