package io.rong.imkit;

import android.util.Log;

/**
 * Stand-in for the RongCloud IM kit (not served): its log.
 */
public class RLog {

	public static void d(Object obj, String tag, String msg) {
		Log.d(tag, obj.getClass().getSimpleName() + ": " + msg);
	}
}
