package com.nordezo.user.activity;

import android.view.View;

class UserRegistrationTwoAty$1 implements View.OnClickListener {
    final UserRegistrationTwoAty activity;

    UserRegistrationTwoAty$1(UserRegistrationTwoAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int type = (Integer) v.getTag();
        if (type == 0) {
            activity.intent.setClass(activity.context, AgreementAty.class);
            activity.intent.putExtra("type", 1);
            activity.startActivity(activity.intent);
        } else {
            activity.intent.setClass(activity.context, AgreementAty.class);
            activity.intent.putExtra("type", 2);
            activity.startActivity(activity.intent);
        }
    }
}
