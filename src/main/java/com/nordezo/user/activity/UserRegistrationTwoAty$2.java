package com.nordezo.user.activity;

import java.util.TimerTask;

class UserRegistrationTwoAty$2 extends TimerTask {
    final UserRegistrationTwoAty activity;

    UserRegistrationTwoAty$2(UserRegistrationTwoAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new UserRegistrationTwoAty$2$1(this));

    }
}
