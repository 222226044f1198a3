/*
 * Supplies zone names for a list from the safe or the danger string array, chosen once in the
 * constructor. The row at selectedPosition gets the selected color and every other row gets the
 * normal one.
 */
package com.nordezo.zone.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordezo.jjbsmartwatch.R;

/**
 * 区域类型：安全区域或危险区域的名称，最后一格是自定义
 */
public class DialogZoneAdp extends BaseAdapter {

	private final Context context;
	private final String[] zones;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public DialogZoneAdp(Context context, boolean safe) {
		this.context = context;
		zones = context.getResources().getStringArray(safe ? R.array.safe_zone_names : R.array.danger_zone_names);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return zones.length;
	}

	@Override
	public Object getItem(int position) {
		return zones[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call; convertView is never reused.
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(8, 16, 8, 16);
		text.setText(zones[position]);
		text.setBackgroundResource(position == selectedPosition ? R.color.zone_selected : R.color.zone_normal);
		return text;
	}
}
