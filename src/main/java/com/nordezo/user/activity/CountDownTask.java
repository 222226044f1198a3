/*
 * Timer task that, on each tick, hands one countdown step to the activity's UI thread.
 */
package com.nordezo.user.activity;

import java.util.TimerTask;

class CountDownTask extends TimerTask {
    final GetAuthCodeAty aty;

    CountDownTask(GetAuthCodeAty aty) {
        this.aty = aty;
    }

    @Override
    public void run() {
        aty.runOnUiThread(new CountDownUpdater(this));
    }
}
