/*
 * Reuses the login screen with the phone field filled from the "phone" extra and locked, so focus
 * starts on the password field.
 */
package com.nordezo.user.activity;

import android.os.Bundle;

/**
 * 已注册号码的登录：号码来自注册第一步
 */
public class LoginTwoAty extends LoginAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneInput.setText(getIntent().getStringExtra("phone"));
		phoneInput.setEnabled(false);
		passwordInput.requestFocus();
	}
}
