/*
 * Feeds a list of CityBean names to a wheel or list view, one centred single-line TextView per
 * row. The row at selectedPosition is drawn black and every other row grey. setData swaps the list
 * and redraws, while setSelectedPosition only records the index.
 */
package com.nordezo.city;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮上的省、市或区县，选中的一项高亮
 */
public class CityAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<CityBean> data = new ArrayList<CityBean>();
	/**
	 * Index that gets the black text; it starts at 0, so the first row is highlighted until set.
	 */
	private int selectedPosition;

	public CityAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CityBean> data) {
		// The caller's list is held by reference, so later changes to it show up on the next
		// redraw.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * No notifyDataSetChanged here, so the new colour appears only when rows are next rebuilt, for
	 * example after setData or a scroll.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call and convertView is never reused, so each row
		// always gets fresh colour and text.
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		text.setText(data.get(position).getName());
		text.setTextColor(position == selectedPosition ? Color.BLACK : Color.GRAY);
		return text;
	}
}
