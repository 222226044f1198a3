/*
 * Parcelable map point, so lists of points can travel in Intents and Bundles.
 */
package com.nordezo.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轨迹上的一个点
 */
public class HistoryTrack implements Parcelable {

	public double latitude;
	public double longitude;
	public String title;
	public String content;

	public HistoryTrack() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
	 * scrambles the values.
	 */
	HistoryTrack(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		title = in.readString();
		content = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(title);
		dest.writeString(content);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild instances, so it must stay public
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<HistoryTrack> CREATOR = new Parcelable.Creator<HistoryTrack>() {
		public HistoryTrack createFromParcel(Parcel source) {
			return new HistoryTrack(source);
		}

		public HistoryTrack[] newArray(int size) {
			return new HistoryTrack[size];
		}
	};
}
