package com.nordezo.message.provider;

import android.widget.TextView;

/**
 * Stored as the item view's tag so bindContent can reuse textView.
 */
class LowBatMessageItemProvider$ViewHolder {
    LowBatMessageItemProvider$ViewHolder(LowBatMessageItemProvider provider) {
        this.provider = provider;
    }

    TextView textView;
    final LowBatMessageItemProvider provider;
}
