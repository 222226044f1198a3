/*
 * Splash screen that tries an automatic login. After a one-second delay it reads the saved phone
 * and password and posts a hashed login request. On a reply it stores the identity, account, chat
 * token and user id, then connects to RongIM. A successful connection opens MainActivity, while an
 * HTTP error, a server message, a wrong token or a connection error opens LoginAty. Both routes
 * finish this activity, so pressing back does not return to the splash.
 */
package com.nordezo.jjbsmartwatch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.message.receiver.MyReceiveMessageListener;
import com.nordezo.user.activity.LoginAty;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Md5;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.security.SecureRandom;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 启动页
 */
public class WelcomeAty extends Activity {
    /**
     * Set in autoLogin and read again in the success callback when the account is saved.
     */
    String phone = "";
    String password = "";
    /**
     * 自动登录请求的回调
     */
    LYHttpManager.OnQueueComplete queueListener = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onRequestStart(int requestType) {
        }

        @Override
        public void onError(VolleyError error, int requestType) {
            goToLogin();
        }

        @Override
        public void onMessage(String message, int requestType) {
            goToLogin();
        }

        @Override
        public void onSuccess(JSONObject loginReply, int requestType) {
            if (loginReply != null) {
                // Request type 1 is the tag that autoLogin passes to postRequest.
                switch (requestType) {
                    case 1:
                        //存储用户标识
                        MyApp.getInstance().saveIdentity(loginReply.optString("identity"));
                        // Stores the phone and plain password read from preferences, not the hash
                        // that was sent.
                        MyApp.getInstance().saveAccount(phone, password);
                        //RongIM token
                        MyApp.getInstance().saveRcToken(loginReply.optString("rcToken"));
                        MyApp.getInstance().saveUserId(loginReply.optString("userId"));
                        // Connects with the token just saved, read back through getRcToken.
                        connectRongIM(MyApp.getInstance().getRcToken());
                        break;
                    default:
                        break;
                }
            } else {
                // When the reply is null, a toast is shown and no screen is opened.
                MyApp.getInstance().showToast(R.string.loaddata_error);
            }
        }
    };
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机生成6位随机验证码
     */
    public static String randomCode() {
        // The first digit comes from nextInt(9)+1, so it is 1 to 9, and five digits from 0 to 9
        // follow. The result always has six digits in the range 100000 to 999999. For example, 4
        // followed by 0, 7, 1, 2, 9 gives "407129".
        String strRand = "";
        strRand += String.valueOf(RANDOM.nextInt(9) + 1);
        for (int i = 0; i < 5; i++) {
            strRand += String.valueOf(RANDOM.nextInt(10));
        }
        return strRand;
    }
    /**
     * 连接RongIM
     */
    final void connectRongIM(String token) {
        // 融云
        if (RongIM.getInstance() != null) {
            // 设置事件监听
            RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        }
        // Connects only when the current process name equals the package name, that is, in the
        // app's main process.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    MyApp.getInstance().showToast("身份验证出现错误，请稍后重试！");
                    MyApp.getLogger().debug("------------onTokenIncorrect");
                    goToLogin();
                }

                @Override
                public void onSuccess(String arg0) {
                    goToMain();
                }

                @Override
                public void onError(RongIMClient.ErrorCode arg0) {
                    MyApp.getInstance().showToast("连接消息系统失败，请稍后重试！");
                    MyApp.getLogger().debug("--onError" + arg0);
                    goToLogin();
                }
            });
        }
    }
    /**
     * 自动登录
     */
    final void autoLogin() {
        // The empty defaults send a first run with no saved keys straight to login.
        phone = MyApp.getInstance().getPreferences().getString("phone", "");
        password = MyApp.getInstance().getPreferences().getString("password", "");
        //未登陆且数据为空，转到登录界面
        if (Tools.isEmpty(phone) || Tools.isEmpty(password)) {
            goToLogin();
            return;
        }
        UserBean bean = new UserBean();
        bean.account = phone;
        // A fresh random code goes in nickName and is also mixed into the password hash:
        // MD5(MD5(password) + code).
        bean.nickName = randomCode();
        bean.password = Md5.encode(Md5.encode(password) + bean.nickName);
        // Request type 1 sends the reply to case 1 in queueListener.onSuccess.
        httpManager.postRequest(HttpUrlUnit.loginUrl, JSONUtil.toJson(bean), 1);
    }

    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack.
        finish();
    }

    final void goToLogin() {
        startActivity(new Intent(this, LoginAty.class));
        finish();
    }

    private LYHttpManager httpManager;

    private void initHttp() {
        // Must run before autoLogin, which uses httpManager. onCreate calls it before scheduling
        // the delayed login.
        httpManager = new LYHttpManager(this, null);
        httpManager.setListener(queueListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atywelcome);
        final SharedPreferences sp = MyApp.getInstance().getPreferences();
        phone = sp.getString("phone", "");
        initHttp();
        // The Handler is created on the main thread in onCreate, so autoLogin runs on the UI
        // thread one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoLogin();
            }
        }, 1000);
    }
}
