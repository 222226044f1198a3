package com.nordezo.user.activity;

import com.nordezo.jjbsmartwatch.R;

class UserRegistrationTwoAty$2$1 implements Runnable {
    final UserRegistrationTwoAty$2 task;

    UserRegistrationTwoAty$2$1(UserRegistrationTwoAty$2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.countdown > 0) {
            task.activity.countdown--;
            task.activity.getCodeButton.setClickable(false);
            task.activity.getCodeButton.setBackgroundResource(R.drawable.timingbg);
            task.activity.getCodeButton.setText(task.activity.countdown + "("
                    + task.activity.resources.getString(R.string.regaintie) + ")");
        } else {
            task.activity.getCodeButton.setClickable(true);
            task.activity.getCodeButton.setBackgroundResource(R.drawable.user_circular_button);
            task.activity.getCodeButton.setTextColor(task.activity.resources.getColor(R.color.bg_orange));
            task.activity.getCodeButton.setText(task.activity.resources.getString(R.string.getcodetie));
            task.activity.timer.cancel();
        }

    }
}
