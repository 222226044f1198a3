package com.nordezo.user.activity;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.R;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class UserRegistrationTwoAty$3 implements LYHttpManager.OnQueueComplete {
    final UserRegistrationTwoAty activity;

    UserRegistrationTwoAty$3(UserRegistrationTwoAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, int checkId) {
        if (response != null) {
            switch (checkId) {
                case 0:
                    activity.startCountdown();
                    break;
                case 1:
                    MyApp.getInstance().saveIdentity(response.optString("identity"));
                    MyApp.getInstance().saveRcToken(response.optString("rcToken"));
                    MyApp.getInstance().saveUserId(response.optString("userId"));
                    activity.intent.setClass(activity.context, PersonalDataAty.class);
                    activity.intent.putExtra("isRegister", true);
                    activity.startActivity(activity.intent);
                    activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            MyApp.getInstance().showToast(R.string.requestexception);
        }
    }

    @Override
    public void onMessage(String message, int id) {
        MyApp.getInstance().showToast(message);
    }

    @Override
    public void onRequestStart(int checkId) {

    }

    @Override
    public void onError(VolleyError error, int checkId) {

    }
}
