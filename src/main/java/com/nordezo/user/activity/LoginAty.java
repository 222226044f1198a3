/*
 * Login screen: login() checks the phone and password, then posts the account with a salted
 * double-hashed password. On success the listener saves identity, account, rcToken and userId into
 * MyApp, and connectRongIM connects with that token, opening MainActivity and closing once the
 * connection succeeds. The forgot-password screen is started for a result, and a result of 1
 * closes this screen too.
 */
package com.nordezo.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.jjbsmartwatch.WelcomeAty;
import com.nordezo.message.receiver.MyReceiveMessageListener;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Md5;
import com.nordezo.utils.Tools;

import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登录
 */
public class LoginAty extends BaseActivity {

	@Bind(R.id.phoneInput)
	EditText phoneInput;
	@Bind(R.id.passwordInput)
	EditText passwordInput;
	@Bind(R.id.loginButton)
	Button loginButton;
	@Bind(R.id.registerText)
	TextView registerText;
	@Bind(R.id.forgetText)
	TextView forgetText;

	private LYHttpManager httpManager;
	/**
	 * Filled by login() so onSuccess saves the values that were actually submitted, not later
	 * edits.
	 */
	String phone = "";
	String password = "";

	LYHttpManager.OnQueueComplete listener = new LYHttpManager.OnQueueComplete() {
		@Override
		public void onRequestStart(int requestType) {
		}

		@Override
		public void onError(VolleyError error, int requestType) {
		}

		@Override
		public void onMessage(String message, int requestType) {
			MyApp.getInstance().showToast(message);
		}

		@Override
		public void onSuccess(JSONObject loginReply, int requestType) {
			// Saved before connecting, so BaseBean instances built from here on carry the new
			// identity and userId.
			MyApp.getInstance().saveIdentity(loginReply.optString("identity"));
			MyApp.getInstance().saveAccount(phone, password);
			MyApp.getInstance().saveRcToken(loginReply.optString("rcToken"));
			MyApp.getInstance().saveUserId(loginReply.optString("userId"));
			// The token is read back from preferences; apply has already updated the in-memory
			// copy, so this sees the value just saved.
			connectRongIM(MyApp.getInstance().getRcToken());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_login);
		ButterKnife.bind(this);
		setTitleText(getString(R.string.login));
		backButtonLayout.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			login();
			break;
		case R.id.registerText:
			startActivity(new Intent(this, RegisternAty.class));
			break;
		case R.id.forgetText:
			Intent intent = new Intent(this, FindPasswordOneAty.class);
			// The trimmed phone pre-fills the next screen; request code 1 is matched in
			// onActivityResult.
			intent.putExtra("phone", phoneInput.getText().toString().trim());
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * 带随机盐的登录请求
	 */
	final void login() {
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString();
		// An invalid number returns here with no toast from this method.
		if (!Tools.checkPhoneNumber(phone)) return;
		if (Tools.isEmpty(password)) {
			MyApp.getInstance().showToast(R.string.inputpasswordnot);
			return;
		}
		UserBean bean = new UserBean();
		bean.account = phone;
		// A random code from WelcomeAty.randomCode goes in nickName and acts as the salt. For
		// password "abc" and code "X1", the request carries Md5.encode(Md5.encode("abc") + "X1"),
		// with the code sent next to it.
		bean.nickName = WelcomeAty.randomCode();
		bean.password = Md5.encode(Md5.encode(password) + bean.nickName);
		// Request type 0; the listener's onSuccess does not check the type.
		httpManager.postRequest(HttpUrlUnit.loginUrl, JSONUtil.toJson(bean), 0);
	}

	final void connectRongIM(String token) {
		// The listener is set before connect, so messages that arrive as soon as the connection
		// opens are not missed.
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				MyApp.getInstance().showToast("身份验证出现错误，请稍后重试！");
			}

			@Override
			public void onSuccess(String userId) {
				// MainActivity opens only after the messaging connection succeeds. A token or
				// connection error only shows a toast and leaves this screen open, with the
				// session already saved.
				startActivity(new Intent(LoginAty.this, MainActivity.class));
				finish();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				MyApp.getInstance().showToast("连接消息系统失败，请稍后重试！");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 找回密码后已登录
		if (requestCode == 1 && resultCode == 1) finish();
	}
}
