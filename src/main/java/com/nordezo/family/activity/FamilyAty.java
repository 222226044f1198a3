/*
 * Lists the current child's family members and lets the user add one or act on one. On create it
 * fetches the list from the server. Tapping a row remembers that member and its position, then
 * opens an action sheet whose three choices post set-primary, change-admin or delete requests. The
 * HTTP callback, keyed by request codes 0 to 3, updates familyList and the adapter to match each
 * reply. A member returned from AddFamilyAty is appended locally without a refetch.
 */
package com.nordezo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.ActionSheetDialog;
import com.nordezo.family.adapter.FamilyListAdp;
import com.nordezo.family.bean.FamilyBean;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;

public class FamilyAty extends BaseActivity implements AdapterView.OnItemClickListener{

	@Bind(R.id.lv_childtList)ListView listView;

	Intent resultIntent = new Intent();
	FamilyListAdp adapter;
	/**
	 * The list handed to the adapter. Its indexes match the list rows, which the update cases rely
	 * on.
	 */
	ArrayList familyList = new ArrayList();
	
	private LYHttpManager httpManager;
	
	private ActionSheetDialog actionSheet;
	private String[] menuItems = new String[3];
	
	FamilyBean selectedBean;
	
	/**
	 * Set together with selectedBean on each row tap. Cases 1 and 3 of the callback remove the
	 * element at this index, so it must still point at the same row when the reply arrives.
	 */
	int selectedPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_setting_operation);
		ButterKnife.bind(this);
		initFamilyScreen();

	}

	private void initFamilyScreen() {
		setTitleText(resources.getString(R.string.family));
		subIconView.setVisibility(View.VISIBLE);
		adapter = new FamilyListAdp(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 右上角的添加：添加家人
		subIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FamilyAty.this, AddFamilyAty.class);
				// The add screen gets the current child's id to put into the new member's bean.
				intent.putExtra("childId", MyApp.getInstance().getCurrentBaby().childId);
				startActivityForResult(intent, 0);
			}
		});
		initHttpManager();
		requestFamilyList();
	}
	
	private String[] buildMenuItems(String name){
		// A fresh array is loaded on every call, so names from earlier taps don't pile up in the
		// labels.
		menuItems = resources.getStringArray(R.array.family_operation);
		menuItems[0] = menuItems[0] + "\"" + name + "\"";
		// Items 0 and 2 get the quoted name added at the end. Item 1 gets it inserted after its
		// first two characters, so "ABCD" with name N becomes AB"N"CD. Item 1 therefore needs at
		// least two characters.
		menuItems[1] = menuItems[1].substring(0, 2) + "\"" + name + "\"" + menuItems[1].substring(2,menuItems[1].length());
		menuItems[2] = menuItems[2] + "\"" + name + "\"";
		return menuItems;
	}
	
	private void deleteFamily(){
		MyApp.getLogger().debug("familyBean --------------- " + selectedBean);
		if (selectedBean != null) {
			// Request code 3 makes the callback remove the row at selectedPosition.
			httpManager.postRequest(HttpUrlUnit.familyMemberDeleteUrl, JSONUtil.toJson(selectedBean), 3);
		}
	}
	
	private void modifyFamily(){
		if (selectedBean != null) {
			// Request code 2 makes the callback move the adapter's selection to this row.
			httpManager.postRequest(HttpUrlUnit.familyMemberChangeAdminUrl, JSONUtil.toJson(selectedBean), 2);
		}
	}
	
	private void setPrimaryFamily(){
		if (selectedBean != null) {
			// Request code 1 makes the callback move this member to the top of the list.
			httpManager.postRequest(HttpUrlUnit.familyMemberTopUrl, JSONUtil.toJson(selectedBean), 1);
		}
	}
	
	private void initHttpManager(){
		httpManager = new LYHttpManager(this, null);
		httpManager.setListener(httpCallback);
	}
	
	public void requestFamilyList() {
		
		FamilyBean familyBean = new FamilyBean();
		familyBean.mobile = MyApp.getInstance().getCurrentBaby().childId;
		// The current child's id is sent in the mobile field, as MainActivity does.
		httpManager.postRequest(HttpUrlUnit.familyMemberListUrl, JSONUtil.toJson(familyBean), 0);
	}
	
	LYHttpManager.OnQueueComplete httpCallback = new LYHttpManager.OnQueueComplete() {
		public void onSuccess(JSONObject jsonObj, int what) {
			if (jsonObj != null) {
				switch (what) {
				case 0:
					// The server's "list" field is parsed into beans. Only a non-null result is
					// cached in MyApp under the child id; a null result is replaced with an empty
					// list so the adapter is cleared.
					familyList = LYParasJson.parseList(jsonObj.optString("list"), FamilyBean.class);
					if (familyList != null) {
						MyApp.getInstance().putFamilyList(MyApp.getInstance().getCurrentBaby().childId, familyList);
					} else {
						familyList = new ArrayList();
					}
					adapter.setItems(familyList);
					break;
				case 1:
					// Moves the member to the front; for example, [A, B, C] with position 2
					// becomes [C, A, B].
					familyList.remove(selectedPosition);
					familyList.add(0, selectedBean);
					adapter.setItems(familyList);
					MyApp.getInstance().showToast(jsonObj.optString("msg"));
					break;
				case 2:
					// Only the adapter's selected row changes; the list itself is left as it is.
					adapter.setSelectedPosition(selectedPosition);
					MyApp.getInstance().showToast(jsonObj.optString("msg"));
					break;
				case 3:
					familyList.remove(selectedPosition);
					adapter.setItems(familyList);
					MyApp.getInstance().showToast(jsonObj.optString("msg"));
					break;
				}
			}else{
				// A null reply to the list fetch shows a different message than a null reply to
				// any of the three actions.
				if (what == 0) {
					MyApp.getInstance().showToast(R.string.server_error_2);
				}else{
					MyApp.getInstance().showToast(R.string.server_error);
				}
			}
		}
		
		@Override
		public void onMessage(String msg, int what) {
			MyApp.getInstance().showToast(msg);
		}
		
		@Override
		public void onError(VolleyError error, int what) {
			
		}
		
		@Override
		public void onRequestStart(int what) {
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. Any result that carries a "familybean" extra is
		// appended to the list.
		if (data != null) {
			FamilyBean bean = (FamilyBean) data.getSerializableExtra("familybean");
			if (bean != null) {
				familyList.add(bean);
				adapter.setItems(familyList);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyApp.getLogger().debug(" pos ================== " + position);
		// The action sheet is given this activity as its listener, so clicks from both the member
		// list and the sheet arrive here. The parent's id tells the two apart.
		if (parent.getId() == R.id.lv_childtList) {
			selectedPosition = position;
			selectedBean = (FamilyBean) listView.getAdapter().getItem(position);
			if (selectedBean != null) {
				if (actionSheet == null) {
					actionSheet = new ActionSheetDialog(this);
				}
				actionSheet.setItems(buildMenuItems(selectedBean.relation),this);
				actionSheet.show();
			}
		}else if(parent.getId() == R.id.list_albums){
			// Positions follow the order of menuItems: 0 sets primary, 1 changes the admin, 2
			// deletes.
			switch (position) {
			case 0:
				setPrimaryFamily();
				break;
			case 1:
				modifyFamily();
				break;
			case 2:
				deleteFamily();
				break;
			}
			actionSheet.dismiss();
		}
	}
}
