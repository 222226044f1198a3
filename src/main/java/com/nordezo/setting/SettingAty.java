/*
 * Settings screen with a fixed menu whose row positions decide the action. Two rows call the
 * server through LYHttpManager, and the shared listener tells the replies apart by request type:
 * favourites fill and show a second list, while logout sets result 8, opens LoginAty and closes.
 * Two other rows finish with result 9 and a tab index for the caller; the rest open their own
 * screens.
 */
package com.nordezo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.nordezo.bean.BaseBean;
import com.nordezo.config.MyApp;
import com.nordezo.family.activity.TroubleRemovalAty;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.adapter.UserCenterAdp;
import com.nordezo.setting.adapter.MyCollectAdp;
import com.nordezo.setting.bean.CollectBean;
import com.nordezo.timetable.activity.SchoolGuardianChildAty;
import com.nordezo.user.activity.LoginAty;
import com.nordezo.user.activity.PersonalDataAty;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 设置：菜单的顺序同 user_center_menu
 */
public class SettingAty extends BaseActivity implements AdapterView.OnItemClickListener {

	@Bind(R.id.menuList)
	ListView menuList;
	@Bind(R.id.collectList)
	ListView collectList;

	/**
	 * final with constant initializers, which makes them constant expressions usable as case
	 * labels in onSuccess.
	 */
	private final int requestCollect = 0, requestLogout = 1;
	private LYHttpManager httpManager;
	private MyCollectAdp collectAdapter;

	/**
	 * Errors and request starts are ignored here; server messages become toasts.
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
			switch (requestType) {
			case requestCollect:
				// The list arrives as a string under "list" and is parsed into CollectBean items;
				// the list view is hidden until the first successful load.
				collectAdapter.setItems(LYParasJson.parseList(response.optString("list"), CollectBean.class));
				collectList.setVisibility(View.VISIBLE);
				break;
			case requestLogout:
				// 主界面随之关闭
				setResult(8);
				// LoginAty is started before finish, so the app lands on the login screen.
				startActivity(new Intent(SettingAty.this, LoginAty.class));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_setting);
		ButterKnife.bind(this);
		setTitleText(getString(R.string.setting));
		menuList.setAdapter(new UserCenterAdp(this));
		menuList.setOnItemClickListener(this);
		collectAdapter = new MyCollectAdp(this);
		collectList.setAdapter(collectAdapter);
		// loadingDialog comes from BaseActivity and is handed to the manager.
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 6 must stay in step with the row order of UserCenterAdp.
		switch (position) {
		case 0:
			startActivity(new Intent(this, PersonalDataAty.class));
			break;
		case 1:
			startActivity(new Intent(this, SchoolGuardianChildAty.class));
			break;
		case 2:
			startActivity(new Intent(this, TroubleRemovalAty.class));
			break;
		case 3:
			// The userId is appended straight to the URL and is an empty string when nobody is
			// logged in.
			httpManager.request(HttpUrlUnit.favoritesListUrl + MyApp.getInstance().getLoginUserId(), requestCollect);
			break;
		case 4:
		case 5:
			// 育儿、商城：回到主界面的对应标签
			Intent intent = new Intent();
			// Position 4 sends tab index 2 and position 5 sends 3, with result code 9.
			intent.putExtra("main_menu_tab_index", position - 2);
			setResult(9, intent);
			finish();
			break;
		case 6:
			// A fresh BaseBean carries only identity and userId, read from MyApp at this moment.
			httpManager.postRequest(HttpUrlUnit.logoutUrl, JSONUtil.toJson(new BaseBean()), requestLogout);
			break;
		}
	}
}
