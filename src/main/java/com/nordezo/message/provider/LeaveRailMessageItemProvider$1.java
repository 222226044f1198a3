package com.nordezo.message.provider;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment$OnArraysDialogItemListener;
import io.rong.imlib.RongIMClient$ResultCallback;

/**
 * Menu listener that holds the message the menu was opened for.
 */
class LeaveRailMessageItemProvider$1 implements ArraysDialogFragment$OnArraysDialogItemListener {
    LeaveRailMessageItemProvider$1(LeaveRailMessageItemProvider provider, UIMessage message) {
        this.provider = provider;
        this.message = message;
    }

    @Override
    public void a(DialogInterface dialog, int which) {
        // Only index 0, the single entry, acts. No result callback is passed, so the outcome is
        // not observed here.
        if(which == 0) {
            RongIM.c().a().a(new int[]{this.message.g()}, (RongIMClient$ResultCallback)null);
        }

    }

    final LeaveRailMessageItemProvider provider;
    final UIMessage message;
}
