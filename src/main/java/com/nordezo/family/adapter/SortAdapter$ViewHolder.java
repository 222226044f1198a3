package com.nordezo.family.adapter;

import android.widget.TextView;

/**
 * Caches the single name text view of one contact row.
 */
final class SortAdapter$ViewHolder {
	TextView titleView;
}
