package com.nordezo.message.provider;

import android.widget.TextView;

/**
 * Stored as the item view's tag so bindContent can reuse textView.
 */
class EnterRailMessageItemProvider$ViewHolder {
    EnterRailMessageItemProvider$ViewHolder(EnterRailMessageItemProvider provider) {
        this.provider = provider;
    }

    TextView textView;
    final EnterRailMessageItemProvider provider;
}
