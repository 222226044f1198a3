package com.nordezo.family.adapter;

import android.widget.TextView;

/**
 * Caches the name and phone text views of one contact row.
 */
public class AddFamilyTwoAdp$ViewHolder {
	TextView nameView;
	TextView phoneView;
}
