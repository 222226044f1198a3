package com.nordezo.user.activity;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.R;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 网络请求返回
 */
class RegisternAty$1 implements LYHttpManager.OnQueueComplete {
    final RegisternAty activity;

    RegisternAty$1(RegisternAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, int checkId) {
        if (response != null) {
            switch (checkId) {
                case 0:
                    // 是否已注册，1已经注册，0没有注册
                    activity.intent.putExtra("phone", activity.phoneEdit.getText().toString()
                            .trim());
                    if (response.optInt("isExists") == 1) {

                        activity.intent.setClass(activity.context, LoginTwoAty.class);
                        activity.intent.putExtra("phone", activity.phoneEdit.getText()
                                .toString().trim());
                        activity.startActivity(activity.intent);
                    } else {
                        activity.intent.setClass(activity.context, UserRegistrationTwoAty.class);
                        activity.startActivity(activity.intent);

                    }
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
