/*
 * Shows the phone's contacts sorted by PinyinComparator in a SortAdapter list. A tap opens
 * SelectFamilyTwoAty for a result, and any returned data Intent is passed back to this screen's
 * caller with result code 0, then this screen closes.
 */
package com.nordezo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.family.adapter.SortAdapter;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.PinyinComparator;
import com.nordezo.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录：按拼音排序的联系人；选中后在号码列表里挑一个号码，返回 "phone"
 */
public class SelectFamliyAty extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 读出的联系人，SelectFamilyTwoAty 也用它 */
	public static ArrayList contacts = new ArrayList();

	@Bind(R.id.ListView)
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_add_family_selection2);
		ButterKnife.bind(this);
		setTitleText(getString(R.string.select_family));
		// Replaces the static list on each onCreate; because it is static, the list outlives this
		// activity.
		contacts = Tools.getAllContacts(this);
		Collections.sort(contacts, new PinyinComparator());
		SortAdapter adapter = new SortAdapter(this);
		adapter.setItems(contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Request code 0; the tapped position and id are not put in the Intent.
		startActivityForResult(new Intent(this, SelectFamilyTwoAty.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child's result code is ignored. Only non-null data is forwarded unchanged; a cancel
		// with no data leaves this list open.
		if (data != null) {
			setResult(0, data);
			finish();
		}
	}
}
