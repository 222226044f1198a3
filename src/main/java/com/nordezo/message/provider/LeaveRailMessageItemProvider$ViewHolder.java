package com.nordezo.message.provider;

import android.widget.TextView;

/**
 * Stored as the item view's tag so bindContent can reuse textView.
 */
class LeaveRailMessageItemProvider$ViewHolder {
    LeaveRailMessageItemProvider$ViewHolder(LeaveRailMessageItemProvider provider) {
        this.provider = provider;
    }

    TextView textView;
    final LeaveRailMessageItemProvider provider;
}
