/*
 * Shows MyApp's children in a list, with name and watch-number inputs for the current child, and
 * sends edits or a delete through one LYHttpManager. Tapping a row makes that child current and
 * refills the inputs. Save sends one post for each changed field and Delete sends one post. Every
 * reply goes to listener, which tells the replies apart by the request type given with each post.
 * Each success sets the result to 1 and updates MyApp's current child to match what was sent.
 */
package com.nordezo.watchmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.nordezo.adapter.BabyInfoAdp;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;

import org.json.JSONObject;

/**
 * 宝贝资料：改名字、改手表号码、删除宝贝；有改动时结果为 1
 */
public class BabyInfoAty extends BaseActivity implements AdapterView.OnItemClickListener {

	@Bind(R.id.babyList)
	ListView babyList;
	@Bind(R.id.nameInput)
	EditText nameInput;
	@Bind(R.id.phoneInput)
	EditText phoneInput;
	@Bind(R.id.saveButton)
	Button saveButton;
	@Bind(R.id.deleteButton)
	Button deleteButton;

	/**
	 * These must stay compile-time constants because listener uses them as case labels, and each
	 * post passes one of them as its request type.
	 */
	private final int requestEdit = 0, requestSimNo = 1, requestDelete = 2;
	private LYHttpManager httpManager;
	private BabyInfoAdp adapter;

	/**
	 * Only onSuccess and onMessage act on a reply; onRequestStart and onError leave the screen as
	 * it is.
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
			setResult(1);
			switch (requestType) {
			case requestEdit:
				// Copies the input's trimmed text into the current child, then redraws the list so
				// that child's row shows the new name.
				MyApp.getInstance().getCurrentBaby().name = nameInput.getText().toString().trim();
				adapter.notifyDataSetChanged();
				break;
			case requestSimNo:
				MyApp.getInstance().getCurrentBaby().phone = phoneInput.getText().toString().trim();
				break;
			case requestDelete:
				// 删除后当前宝贝是列表里的第一个
				MyApp.getInstance().setCurrentBabyIndex(0);
				finish();
				break;
			}
			MyApp.getInstance().showToast("修改成功！");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_baby_info);
		ButterKnife.bind(this);
		setTitleText(getString(R.string.baby_info));
		// The adapter has to exist before showCurrentBaby runs at the end of onCreate, because
		// showCurrentBaby calls notifyDataSetChanged on it.
		adapter = new BabyInfoAdp(this, MyApp.getInstance().getBabyList());
		babyList.setAdapter(adapter);
		babyList.setOnItemClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(listener);
		showCurrentBaby();
	}

	private void showCurrentBaby() {
		BaByInfoBean baby = MyApp.getInstance().getCurrentBaby();
		nameInput.setText(baby.name);
		phoneInput.setText(baby.phone);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyApp.getInstance().setCurrentBabyIndex(position);
		showCurrentBaby();
	}

	@Override
	public void onClick(View v) {
		BaByInfoBean current = MyApp.getInstance().getCurrentBaby();
		// A fresh bean holding only the current childId; Save fills in the name and phone, and
		// Delete sends it with nothing else set.
		BaByInfoBean bean = new BaByInfoBean();
		bean.childId = current.childId;
		switch (v.getId()) {
		case R.id.saveButton:
			bean.name = nameInput.getText().toString().trim();
			bean.phone = phoneInput.getText().toString().trim();
			// An unchanged name sends nothing. If both fields change, two posts go out, each with
			// the full bean, and each success runs onSuccess on its own.
			if (!bean.name.equals(current.name)) {
				httpManager.postRequest(HttpUrlUnit.childEditUrl, JSONUtil.toJson(bean), requestEdit);
			}
			// A new number that fails Tools.checkPhoneNumber is not posted, and this method shows
			// no message for it.
			if (!bean.phone.equals(current.phone) && Tools.checkPhoneNumber(bean.phone)) {
				httpManager.postRequest(HttpUrlUnit.childChangeSimNoUrl, JSONUtil.toJson(bean), requestSimNo);
			}
			break;
		case R.id.deleteButton:
			httpManager.postRequest(HttpUrlUnit.childDeleteUrl, JSONUtil.toJson(bean), requestDelete);
			break;
		}
	}
}
