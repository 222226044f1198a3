/*
 * Supplies count items whose value and id are the position itself, each shown as a centred
 * two-digit number; count 60 gives 00 to 59.
 */
package com.nordezo.view.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * 0 到 count-1 的两位数字（小时、分钟）
 */
public class TimeAdapter extends BaseAdapter {

	private final Context context;
	private final int count;

	public TimeAdapter(Context context, int count) {
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView on each call and ignores convertView; WheelViewCalendar passes
		// null anyway.
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		// %02d pads to two digits, so 7 shows as 07; Locale.US keeps the digits ASCII.
		text.setText(String.format(Locale.US, "%02d", position));
		return text;
	}
}
