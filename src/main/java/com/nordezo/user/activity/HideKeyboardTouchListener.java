/*
 * Touch listener for the root layout that hides the soft keyboard on every touch and returns
 * false, so the event is not consumed and normal handling continues.
 */
package com.nordezo.user.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nordezo.utils.Tools;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final GetAuthCodeAty aty;
    final LinearLayout layout;

    HideKeyboardTouchListener(GetAuthCodeAty aty, LinearLayout layout) {
        this.aty = aty;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Tools.hideInputMethod(aty, layout);
        return false;
    }
}
