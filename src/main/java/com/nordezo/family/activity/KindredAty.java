/*
 * Shows a grid of relations. Tapping one, or pressing back, returns its index as "select_kindred"
 * with result code 10 and closes the screen. The isPersonInfo extra only changes the title.
 */
package com.nordezo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.family.adapter.KindredAdp;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;

public class KindredAty extends BaseActivity {
	@Bind(R.id.GridView)GridView gridView;

	private KindredAdp adapter;
	/**
	 * Pressing back without tapping returns 0, the first relation.
	 */
	private int selectedKindred = 0;
	boolean isPersonInfo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_kindred);
		ButterKnife.bind(this);
		initViews();
	}
	
	private void initViews(){
		isPersonInfo =getIntent().getBooleanExtra("isPersonInfo",false);
		if (isPersonInfo) {
			setTitleText(resources.getString(R.string.relationship));
		}else{
			setTitleText(resources.getString(R.string.select_kindred));
		}
		adapter = new KindredAdp(this);
		gridView.setAdapter(adapter);
		// 点选一个关系即返回它
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedKindred = position;
				// A tap reuses the back-key path, so both ways out return the same result. The
				// null event is never read, because only keyCode is checked.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("select_kindred", selectedKindred);
			setResult(10, intent);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
