/*
 * Shows a screen whose grant button returns "license" set to 1, with result code 2, and closes it.
 * AddFamilyAty reads that value to make the new member the default.
 */
package com.nordezo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;

public class LicenseAty extends BaseActivity {

	/**
	 * Stays 0 until the grant button is tapped.
	 */
	int licenseState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_license);
		ButterKnife.bind(this);
		setTitleText(resources.getString(R.string.add_license));
		// 点按钮即授予监护权限并返回
		findViewById(R.id.license_grant).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				licenseState = 1;
				setResult(2, new Intent().putExtra("license", licenseState));
				finish();
			}
		});
	}

}
