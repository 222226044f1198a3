/*
 * One countdown step, run on the UI thread: while seconds remain it decrements them and shows the
 * number on the disabled, gray get-code button; at zero it restores the button and cancels the
 * activity's current timer.
 */
package com.nordezo.user.activity;

import com.nordezo.jjbsmartwatch.R;

class CountDownUpdater implements Runnable {
    final CountDownTask task;

    CountDownUpdater(CountDownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Starting from 120, the first tick shows 119; the tick after the one that shows 0 takes
        // the else branch.
        if (task.aty.countDownSeconds > 0) {
            task.aty.countDownSeconds--;
            task.aty.getCodeButton.setClickable(false);
            task.aty.getCodeButton.setBackgroundResource(R.drawable.img_get_auth_code_gray);
            task.aty.getCodeButton.setText(task.aty.countDownSeconds + "(" + task.aty.resources.getString(R.string.agin_get_auth_code) + ")");
        } else {
            task.aty.getCodeButton.setClickable(true);
            task.aty.getCodeButton.setBackgroundResource(R.drawable.img_get_authcode_bg_selector);
            task.aty.getCodeButton.setText(task.aty.resources.getString(R.string.get_auth_code));
            task.aty.getCodeButton.setTextColor(task.aty.resources.getColor(R.color.white));
            task.aty.countDownTimer.cancel();
        }
    }
}
