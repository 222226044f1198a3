/*
 * Shows the current child's school guardian record as read-only text. On creation it binds the
 * views and sets the title from the current baby. It then posts a query carrying the child id as
 * request type 0. The parsed RestBean fills the views and is also stored on MyApp. The edit action
 * opens SchoolGuardianStudentsAty, and returning from it by any path sends a fresh query, so the
 * shown values reflect any save.
 */
package com.nordezo.timetable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.SetTimeDailaog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.timetable.bean.RestBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class SchoolGuardianChildAty extends BaseActivity {

	@Bind(R.id.titleText)
	TextView titleText;
	@Bind(R.id.name)
	TextView nameText;
	@Bind(R.id.school)
	TextView schoolText;
	@Bind(R.id.grade)
	TextView gradeText;
	@Bind(R.id.classId)
	TextView classText;
	@Bind(R.id.number)
	TextView numberText;
	@Bind(R.id.teacher)
	TextView teacherText;
	@Bind(R.id.phone)
	TextView phoneText;

	private SetTimeDailaog timeDialog;
	private LYHttpManager httpManager;
	/**
	 * Last record loaded. requestRestInfo reuses it as the body of the next query, so after the
	 * first load the whole record, not just the child id, is posted.
	 */
	RestBean restBean;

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
				case 0:// 校园围栏信息查询
					// If parsing yields null, restBean becomes null and the views keep their old
					// text, because fillData ignores null.
					restBean = (RestBean) LYParasJson.parseObject(jsonObject.toString(), RestBean.class);
					fillData(restBean);
					break;
				case 1:// 修改结果
					if (restBean == null) {
						restBean = new RestBean();
					}
					restBean.restId = jsonObject.optString("restId");
					if (jsonObject.has("msg")) {
						MyApp.getInstance().showToast(jsonObject.optString("msg"));
					} else {
						MyApp.getInstance().showToast("修改成功！");
					}
					finish();

					break;
				}
			} else {
				// A null body on success is treated as a failed request.
				MyApp.getInstance().showToast(R.string.requestError);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_school_guardian_child);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		setTitleText(resources.getString(R.string.schoolGuardian));
		timeDialog = new SetTimeDailaog(this);
		titleText.setText(MyApp.getInstance().getCurrentBaby().name + "的学校：" + MyApp.getInstance().getCurrentBaby().school);
		// 编辑：校园守护的设置
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(resources.getString(R.string.edit));
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SchoolGuardianChildAty.this, SchoolGuardianStudentsAty.class), 0);
			}
		});
		initHttp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-queries regardless of requestCode or resultCode, so even backing out of the editor
		// reloads the record.
		requestRestInfo();
	}

	private void fillData(RestBean restBean) {
		if (restBean != null) {
			nameText.setText(restBean.name);
			schoolText.setText(restBean.school);
			gradeText.setText(restBean.grade);
			classText.setText(restBean.className);
			numberText.setText(restBean.number);
			teacherText.setText(restBean.teacher);
			phoneText.setText(restBean.phone);
			// Only a non-null record reaches the shared copy on MyApp, so a failed parse keeps the
			// previous one there.
			MyApp.getInstance().setRestBean(restBean);
		}
	}


	private void initHttp() {
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(httpListener);
		// Must run after the manager is created and its listener set, since requestRestInfo posts
		// through httpManager immediately.
		requestRestInfo();
	}

	/**
	 * 查询校园围栏信息
	 */
	private void requestRestInfo() {
		if (restBean == null) {
			restBean = new RestBean();
		}
		// childId is refreshed on every call, so the query follows whichever baby MyApp currently
		// reports.
		restBean.childId = MyApp.getInstance().getCurrentBaby().childId;

		// 发送RestBean
		httpManager.postRequest(HttpUrlUnit.childQueryRestUrl, JSONUtil.toJson(restBean), 0);
	}

}
