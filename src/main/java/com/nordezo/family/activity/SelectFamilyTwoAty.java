/*
 * Shows a contact picker over the list held in SelectFamliyAty.contacts. When a contact is tapped,
 * it returns that contact's phone number, with spaces removed, as the "phone" extra with result
 * code 0.
 */
package com.nordezo.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordezo.config.MyApp;
import com.nordezo.family.adapter.AddFamilyTwoAdp;
import com.nordezo.family.bean.ContactBean;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;

public class SelectFamilyTwoAty extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final int initialState = 0;
	private ListView listView;
	private ArrayList contacts;
	private Context context;
	private Intent resultIntent;
	private AddFamilyTwoAdp adapter;

	private boolean smsHint;
	
	private LYHttpManager httpManager;
	
	String childId;
	
	String selectedPhone = "";
	String selectedName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_add_family_selection2);
		MyApp.getInstance().addActivity(this);
		context = this;
		Tools.initResources(context);
		
		
		setTitleText(resources.getString(R.string.select_family));
		
		// Missing extras give childId null and smsHint true.
		childId = getIntent().getStringExtra("childId");
		smsHint = getIntent().getBooleanExtra("sms_hint", true);
		initContactList();
		setupListeners();
		
	}

	private void initContactList() {
		resultIntent = new Intent();
		listView = (ListView) findViewById(R.id.ListView);
		listView.setOnItemClickListener(this);
		// The contacts come from a static field on SelectFamliyAty, so that screen must fill it
		// before this one opens. The adapter is given that same list.
		contacts = SelectFamliyAty.contacts;
		adapter = new AddFamilyTwoAdp(context);
		adapter.setItems(contacts);
		listView.setAdapter(adapter);
		initHttpManager();
	}

	private void setupListeners() {
	}
	
	LYHttpManager.OnQueueComplete httpCallback = new LYHttpManager.OnQueueComplete() {
		@Override
		public void onSuccess(JSONObject jsonObj, int what) {
			// Only a null reply is handled, by showing a fixed string resource. Replies with data
			// are ignored.
			if (jsonObj == null) {
				MyApp.getInstance().showToast(2131165364);
			}
		}
		
		@Override
		public void onMessage(String msg, int what) {
			
		}
		
		@Override
		public void onError(VolleyError error, int what) {
			
		}
		
		@Override
		public void onRequestStart(int what) {
			
		}
	};
	
	private void initHttpManager(){
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(httpCallback);
	}
	
	public void returnSelectedPhone() {
		// Every space is removed, so "12 34 56" becomes "123456".
		resultIntent.putExtra("phone", selectedPhone.replace(" ", ""));
		setResult(0, resultIntent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactBean contactBean = (ContactBean) adapter.getItem(position);
		if (contactBean != null) {
			selectedPhone = contactBean.getPhone();
			// The name is stored, but only the number goes back to the caller.
			selectedName = contactBean.getName();
			
			returnSelectedPhone();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When any child screen returns, this one also closes, with result 0 and no data.
		setResult(0);
		finish();
	}

}
