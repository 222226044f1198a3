package com.nordezo.message.provider;

import android.widget.TextView;

/**
 * Stored as the item view's tag so bindContent can reuse textView.
 */
class NoonSleepMessageItemProvider$ViewHolder {
    NoonSleepMessageItemProvider$ViewHolder(NoonSleepMessageItemProvider provider) {
        this.provider = provider;
    }

    TextView textView;
    final NoonSleepMessageItemProvider provider;
}
