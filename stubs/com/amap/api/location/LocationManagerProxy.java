package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK (not served): the phone's position comes from the setting
 * amap.location ("latitude,longitude"), as a phone's GPS would give it, and reaches each
 * registered listener on the main thread, then again every interval while it stays registered.
 */
public class LocationManagerProxy {
	public static final String NETWORK_PROVIDER = "lbs";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * provider and minDistance are ignored here, whereas AMap uses them to pick the source and
	 * filter updates.
	 */
	public void requestLocationData(String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			public void run() {
				if (!listeners.contains(listener)) return;
				listener.onLocationChanged(current());
				if (minTime > 0) handler.postDelayed(this, minTime);
			}
		});
	}

	static AMapLocation current() {
		String[] parts = System.getProperty("amap.location", "22.543099,114.057868").split(",");
		return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}
}
