/*
 * Collects a baby name and watch number, checks them and posts them as JSON to the child edit URL.
 * On success it either returns result 1 to its caller or opens the main screen, then closes.
 * Server messages appear as toasts.
 */
package com.nordezo.watchmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;

import org.json.JSONObject;

/**
 * 添加宝贝：宝贝的名字和手表的号码
 */
public class AddWatchAty extends BaseActivity {

	@Bind(R.id.nameInput)
	EditText nameInput;
	@Bind(R.id.phoneInput)
	EditText phoneInput;
	@Bind(R.id.saveButton)
	Button saveButton;

	private LYHttpManager httpManager;

	/**
	 * Callbacks for the single request this screen sends; start and error do nothing here.
	 */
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
		public void onSuccess(JSONObject response, int requestType) {
			// 从主界面来的回到主界面刷新；注册后来的进入主界面
			if (getIntent().getBooleanExtra("addbaby", false)) {
				setResult(1);
			} else {
				startActivity(new Intent(AddWatchAty.this, MainActivity.class));
			}
			// Finished in both cases, so this screen leaves the back stack.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_add_watch);
		// Binding must follow addLayout, so the annotated views already exist in the content.
		ButterKnife.bind(this);
		setTitleText(getString(R.string.add_watch_aty_title));
		saveButton.setOnClickListener(this);
		// Created after binding with the base screen's loading dialog, and given the listener
		// before any request can be sent.
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(listener);
	}

	@Override
	public void onClick(View v) {
		BaByInfoBean bean = new BaByInfoBean();
		bean.name = nameInput.getText().toString().trim();
		bean.phone = phoneInput.getText().toString().trim();
		if (Tools.isEmpty(bean.name)) {
			MyApp.getInstance().showToast(R.string.nickname_hint);
			return;
		}
		// An empty name stops with a hint toast before the phone check; a number that
		// checkPhoneNumber rejects stops without a request.
		if (!Tools.checkPhoneNumber(bean.phone)) return;
		// Request type 0 is what the listener receives, and it does not check it.
		httpManager.postRequest(HttpUrlUnit.childEditUrl, JSONUtil.toJson(bean), 0);
	}
}
