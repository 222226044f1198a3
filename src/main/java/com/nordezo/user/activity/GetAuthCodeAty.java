/*
 * Screen where the user receives an SMS verification code for a phone number and submits it.
 * onCreate binds the views and builds the HTTP manager before reading the phone from the intent,
 * since that read posts a code request at once when a phone is present. A successful send reply
 * starts a 120-second countdown on the get-code button, driven by a Timer through CountDownTask
 * and CountDownUpdater, which read and write this activity's package-private fields. While
 * resumed, an observer watches the SMS content provider, and smsHandler writes whatever text it is
 * handed into the code field. Submitting passes code and phone on to FindPasswordTwo, and any
 * result from it closes this screen.
 */
package com.nordezo.user.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.receiver.SMSBroadcastReceiver;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class GetAuthCodeAty extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.code_text)
    TextView tipText;
    @Bind(R.id.input_code_edit)
    EditText codeInput;
    @Bind(R.id.get_code_btn)
    Button getCodeButton;

    private Intent intent;
    private String phone;

    /**
     * Action codes passed with each request and handed back to queueCallback to tell replies
     * apart; only requestSendCode has a case.
     */
    private final int requestSendCode = 0, requestVerify = 1, requestResult = 2;

    private LYHttpManager httpManager;

    /**
     * Receives replies for every request posted through httpManager: a non-null reply to the code
     * request starts the countdown, a null reply toasts that the line is busy whatever the action,
     * and server messages are toasted as given.
     */
    LYHttpManager.OnQueueComplete queueCallback = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onError(VolleyError error, int actionCode) {

        }

        @Override
        public void onSuccess(JSONObject response, int actionCode) {
            if (response != null) {
                switch (actionCode) {
                    case requestSendCode:
                        startCountDown();
                        break;
                }
            } else {
                MyApp.getInstance().showToast(R.string.line_busy);
            }
        }

        @Override
        public void onMessage(String message, int actionCode) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onRequestStart(int actionCode) {

        }
    };

    /**
     * Replaced by startCountDown on each restart and cancelled by CountDownUpdater when the count
     * runs out; nothing is ever scheduled on the initial instance.
     */
    Timer countDownTimer = new Timer();
    private TimerTask countDownTask;
    /**
     * Seconds left on the button, reset to 120 by startCountDown and decremented once per tick by
     * CountDownUpdater.
     */
    int countDownSeconds = 120;

    // Fills the code input with the text read from incoming SMS
    Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a CharSequence, or this cast throws.
            CharSequence msgContent = (CharSequence) msg.obj;
            codeInput.setText(msgContent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.aty_get_auth_code);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        Tools.initResources(this);
        setTitleText(resources.getString(R.string.add_watch_aty_title));
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        // Must run before loadPhoneFromIntent, which may post a request through httpManager right
        // away.
        initHttpManager();
        loadPhoneFromIntent();
        LinearLayout layout = (LinearLayout) findViewById(R.id.root_view);
        layout.setOnTouchListener(new HideKeyboardTouchListener(this, layout));
        MyApp.getInstance().addActivity(this);

    }

    /**
     * Posts the phone as the account to the validate-code URL under requestSendCode; the reply
     * arrives in queueCallback.onSuccess.
     */
    private void requestAuthCode(Context context, String phoneNumber) {
        UserBean user = new UserBean();
        user.account = phoneNumber;
        user.gender = 2;
        httpManager.postRequest(HttpUrlUnit.validateCodeUrl,
                JSONUtil.toJson(user), requestSendCode);
    }

    private void loadPhoneFromIntent() {
        intent = getIntent();
        phone = intent.getStringExtra("phone");
        // With no phone extra, or an empty one, no code is requested and the tip text stays as
        // laid out.
        if (phone != null && !phone.equals("")) {
            tipText.setText(resources.getString(R.string.auth_code_tip) + phone);
            requestAuthCode(this, phone);
        }
    }

    /**
     * Reuses the launching intent, so its existing extras travel along with the added code and
     * phone.
     */
    private void goToFindPassword(String code) {
        intent.setClass(this, FindPasswordTwo.class);
        intent.putExtra("code", code);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, 1);
    }

    private void initHttpManager() {
        httpManager = new LYHttpManager(this, loadingDialog);
        httpManager.setListener(queueCallback);
    }

    /**
     * The button stays unclickable from here until CountDownUpdater re-enables it at zero.
     */
    final void startCountDown() {
        countDownSeconds = 120;
        getCodeButton.setClickable(false);
        // A new Timer is needed because a cancelled Timer cannot schedule again. The first tick
        // comes after one second, then one every second. The countdown of an earlier request stops.
        countDownTimer.cancel();
        countDownTimer = new Timer();
        countDownTask = new CountDownTask(this);
        countDownTimer.schedule(countDownTask, 1000, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever FindPasswordTwo returns, this screen reports result 1 to its caller and closes.
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_btn:
                // Each tap resends a code; during a countdown the button is not clickable.
                requestAuthCode(this, phone);
                break;
            case R.id.submit_tv:
                String code = codeInput.getText().toString();
                // An empty code only toasts a prompt and nothing is sent.
                if (Tools.isEmpty(code))
                    MyApp.getInstance().showToast(R.string.prompt_enter_code);
                else
                    goToFindPassword(code);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private SMSBroadcastReceiver smsContentObserver;

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers a new observer.
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh observer on each resume pairs with the unregister in onPause.
        smsContentObserver = new SMSBroadcastReceiver(
                smsHandler, this);
        ContentResolver cr = getContentResolver();
        Uri smsUri = Uri.parse("content://sms/");
        cr.registerContentObserver(smsUri, true, smsContentObserver);
    }
}
