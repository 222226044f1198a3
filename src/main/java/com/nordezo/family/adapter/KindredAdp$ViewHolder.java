package com.nordezo.family.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds the icon and title views of one relation cell.
 */
class KindredAdp$ViewHolder {

	ImageView icon;

	TextView titleView;

	KindredAdp$ViewHolder(View view) {
		ButterKnife.a(this, view);
	}
}
