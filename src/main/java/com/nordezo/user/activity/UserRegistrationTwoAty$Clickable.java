package com.nordezo.user.activity;

import android.text.style.ClickableSpan;
import android.view.View;

class UserRegistrationTwoAty$Clickable extends ClickableSpan implements
        View.OnClickListener {
    final UserRegistrationTwoAty activity;

    private final View.OnClickListener listener;

    private int type;

    public UserRegistrationTwoAty$Clickable(UserRegistrationTwoAty activity, View.OnClickListener l, int type) {
        this.activity = activity;
        listener = l;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        v.setTag(type);
        listener.onClick(v);
    }
}
