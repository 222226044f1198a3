package com.nordezo.family.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.view.CircleImageView;

/**
 * Holds the avatar, texts, check mark and badge of one family row.
 */
class FamilyListAdp$ViewHolder {

	CircleImageView avatar;

	TextView description;

	TextView nameView;

	TextView checkMark;

	ImageView badge;

	FamilyListAdp$ViewHolder(View view) {
		ButterKnife.a(this, view);
	}

}
