package io.rong.common;

import android.os.Parcel;

/**
 * Stand-in for the RongCloud IM SDK (not served).
 */
public class ParcelUtils {

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}

	public static void writeToParcel(Parcel out, String value) {
		out.writeString(value);
	}
}
