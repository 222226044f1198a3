package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap search SDK (not served): answers an address query on the main thread
 * with an address built from the coordinates.
 */
public class GeocodeSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Makes no request: it always answers with code 0 and an address made from the coordinates,
	 * where AMap queries its service.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) return;
				RegeocodeAddress address = new RegeocodeAddress(query.getPoint().getLatitude(), query.getPoint().getLongitude());
				listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
