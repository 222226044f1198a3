/*
 * First step of password recovery: takes a phone number and asks the server whether that account
 * exists. An existing account goes on to GetAuthCodeAty, and an unknown one is sent to
 * RegisternAty with a hint; both receive the number as the "phone" extra. The next screen is
 * started for result. A result code of 1 from it closes this screen and passes 1 back to its own
 * caller.
 */
package com.nordezo.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class FindPasswordOneAty extends BaseActivity {

    @Bind(R.id.phoneInput)
    EditText phoneInput;
    @Bind(R.id.nextButton)
    Button nextButton;
    /**
     * One Intent is reused for every launch, and its target class is reset on each reply.
     */
    Intent intent;

    /*
    * 网络请求
    */
    private LYHttpManager httpManager;
    private final int fixedCode = 0;
    /**
     * Holds the number last typed in, which the reply handler forwards; it is read again on every
     * tap.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_find_password_one);
        ButterKnife.bind(this);
        Tools.initResources(this);
        setTitleText(resources.getString(R.string.find_passwd));
        initViews();
        final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideInputMethod(FindPasswordOneAty.this, layout);
                // Returning false lets the touch continue to the layout after the keyboard is
                // hidden.
                return false;
            }
        });
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        intent = new Intent();
        // A number passed in by the caller prefills the field; an empty or absent one leaves it
        // blank.
        phone = getIntent().getStringExtra("phone");
        if (!Tools.isEmpty(phone)) {
            phoneInput.setText(phone);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneInput.getText().toString();
                // The request goes out only when Tools.checkPhoneNumber accepts the text;
                // otherwise nothing is sent from here.
                if (Tools.checkPhoneNumber(phone)) {
                    requestPhoneCheck();
                }
            }
        });
        initHttp();
    }

    private void initHttp() {
        httpManager = new LYHttpManager(FindPasswordOneAty.this, loadingDialog);
        httpManager.setListener(httpListener);
    }

    /*
     * 请求网络异步返回数据
     *
     * */
    LYHttpManager.OnQueueComplete httpListener = new LYHttpManager.OnQueueComplete() {

        @Override
        public void onRequestStart(int requestType) {
        }

        @Override
        public void onError(VolleyError volleyError, int requestType) {
        }

        @Override
        public void onMessage(String message, int requestType) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onSuccess(JSONObject jsonObject, int requestType) {
            if (jsonObject != null) {
                switch (requestType) {
                    case fixedCode:
                        // A missing isExists key reads as 0, so the number is treated as
                        // unregistered.
                        if (jsonObject.optInt("isExists") == 1) {
                            intent.setClass(FindPasswordOneAty.this, GetAuthCodeAty.class);
                        } else {
                            intent.setClass(FindPasswordOneAty.this, RegisternAty.class);
                            MyApp.getInstance().showToast("检测到该号码尚未注册，请您先注册！");
                        }
                        intent.putExtra("phone", phone);
                        // Request code 1 is never checked later; only the result code is.
                        startActivityForResult(intent, 1);
                        break;
                }
            } else {
                MyApp.getInstance().showToast(R.string.netError);
            }
        }
    };

    /**
     * 检测账号是否已经存在
     */
    final void requestPhoneCheck() {
        if (!Tools.isEmpty(phone)) {
            UserBean bean = new UserBean();
            // Only the account field is set, and the reply is handled under fixedCode.
            bean.account = phone;
            httpManager.postRequest(HttpUrlUnit.validateAccountAltUrl, JSONUtil.toJson(bean), fixedCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, keeps this screen open so the number can be
        // changed.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
