/*
 * Final step of password recovery: takes a new password twice, resets it on the server, then logs
 * in and connects the RongIM client. Submitting posts the reset as request type 0. Its success
 * reply triggers a login post as type 1, and the login reply saves identity, account, rcToken and
 * user id on MyApp before connecting. Only after RongIM reports success does it open MainActivity
 * and finish with result 1. The phone number and code arrive as intent extras.
 */
package com.nordezo.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Md5;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

import java.security.SecureRandom;

public class FindPasswordTwo extends BaseActivity {
    EditText passwordInput;
    EditText confirmInput;
    private Intent intent;
    private String userName;
    String password, confirmPassword, phone;

    /*
    * 网络请求
    */
    private LYHttpManager httpManager;
    /**
     * fixedTypeRegister tags the reset post and fixedTypeReset tags the login that follows it.
     */
    private final int fixedTypeRegister = 0;
    private final int fixedTypeReset = 1;
    private Button submitButton;
    /**
     * Code passed in by the caller and sent with the reset request.
     */
    private String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_find_password_two);
        Tools.initResources(this);
        setTitleText(resources.getString(R.string.reset_passwd));
        initView();
        final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideInputMethod(FindPasswordTwo.this, layout);
                return false;
            }
        });
        MyApp.getInstance().addActivity(this);
    }

    private void initView() {
        intent = getIntent();
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        confirmInput = (EditText) findViewById(R.id.confirmInput);
        userName = intent.getStringExtra("userName");
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        submitButton = (Button) findViewById(R.id.submitButton);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = passwordInput.getText().toString();
                confirmPassword = confirmInput.getText().toString();

                int length = password.length();
                // Accepts 6 to 20 characters; for example, a 5-character password is rejected
                // before the match check.
                if (length < 6 || length > 20 || length == 0 || password.equals("")) {
                    MyApp.getInstance().showToast(R.string.error_password2);
                } else {
                    // The confirmation must match exactly, or nothing is sent.
                    if (password.equals(confirmPassword)) {
                        submitRegister();
                    } else {
                        MyApp.getInstance().showToast(R.string.password_inline);
                    }
                }
            }
        });

        initHttp();
    }

    final void connectRongIM(String rcToken) {
        String appPackage = getApplicationInfo().packageName;
        String currentProcess = MyApp.getCurProcessName(getApplicationContext());

        // The connection is made only in the process whose name equals the app package. In any
        // other process nothing happens and the screen stays open.
        if (appPackage.equals(currentProcess)) {
            RongIM.connect(rcToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    MyApp.getLogger().debug("--onTokenIncorrect");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // Connection errors are only logged, so the user stays on this screen without
                    // a toast.
                    MyApp.getLogger().debug("--onError" + e);
                }

                @Override
                public void onSuccess(String userId) {
                    MyApp.getLogger().debug("--onSuccess" + userId);
                    // MainActivity is started before finishing, and result 1 is set for whoever
                    // opened this screen.
                    startActivity(new Intent(FindPasswordTwo.this, MainActivity.class));
                    setResult(1);
                    finish();
                }
            });
        }
    }

    final void submitRegister() {
        UserBean bean = new UserBean();
        bean.account = phone;
        // The reset body reuses fields: phone carries Md5.encode of the new password and email
        // carries the code from the intent.
        bean.phone = Md5.encode(password);
        bean.email = code;
        httpManager.postRequest(HttpUrlUnit.resetPwdUrl, JSONUtil.toJson(bean), fixedTypeRegister);
    }

    private void initHttp() {
        httpManager = new LYHttpManager(FindPasswordTwo.this, loadingDialog);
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
                    case fixedTypeRegister:
                        // The reset succeeded, so the new password is used right away to log in.
                        UserBean bean = new UserBean();
                        bean.account = phone;
                        bean.nickName = randomCode();
                        // The login password is salted with the fresh six-digit string also sent
                        // as nickName; for example, with "402917" it is
                        // Md5.encode(Md5.encode(password) + "402917").
                        bean.password = Md5.encode(Md5.encode(password) + bean.nickName);
                        httpManager.postRequest(HttpUrlUnit.loginUrl, JSONUtil.toJson(bean), fixedTypeReset);
                        break;
                    case fixedTypeReset:
                        // Saving happens before connecting, because connectRongIM reads the token
                        // back through getRcToken.
                        MyApp.getInstance().saveIdentity(jsonObject.optString("identity"));
                        MyApp.getInstance().saveAccount(phone, password);
                        MyApp.getInstance().saveRcToken(jsonObject.optString("rcToken"));
                        MyApp.getInstance().saveUserId(jsonObject.optString("userId"));
                        connectRongIM(MyApp.getInstance().getRcToken());
                        break;
                }
            } else {
                MyApp.getInstance().showToast(R.string.netError);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 生成首位非零的六位随机数字串
     */
    public static String randomCode() {
        SecureRandom random = new SecureRandom();
        String num;
        // nextInt(9) gives 0 to 8, so adding 1 makes the first digit 1 to 9 and the result never
        // starts with 0.
        num = "" + (random.nextInt(9) + 1);
        int count = 1;
        // Five more digits of 0 to 9 are appended, giving six in total, so results range from
        // 100000 to 999999.
        while (count < 6) {
            num = num + random.nextInt(10);
            count++;
        }
        return num;
    }
}
