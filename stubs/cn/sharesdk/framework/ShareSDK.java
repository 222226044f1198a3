package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share service (not served, and a sign-in service is not rebuilt):
 * nothing to set up.
 */
public class ShareSDK {

	/**
	 * Empty here, whereas ShareSDK sets itself up at this call.
	 */
	public static void initSDK(Context context) {
	}
}
