/*
 * Asks whether to send a message, reports the answer to the caller's callback, then closes.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nordezo.family.activity.AddFamilyAty;
import com.nordezo.jjbsmartwatch.R;

public class SendSMSTOFamilyDialog extends Dialog {
	private Context context;
	private boolean cancelable = true;
	 private AddFamilyAty.SMSSendCallback callback;
	 private String phone;

	public SendSMSTOFamilyDialog(Context context, String phone,AddFamilyAty.SMSSendCallback callback) {
		super(context, 2131230749);
		this.context = context;
		this.phone=phone;
		this.callback=callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		View dialoglayout = View.inflate(context, 2130968627, null);
		setContentView(dialoglayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ButterKnife.bind(this);
		// One listener serves both buttons: the callback gets true for the confirm id and false
		// otherwise, before the dialog is dismissed. A tap outside does not close it, but back
		// still cancels by default, and in that case the callback is not called.
		View.OnClickListener choice = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onSendChosen(v.getId() == R.id.btn_confirm);
				dismiss();
			}
		};
		findViewById(R.id.btn_confirm).setOnClickListener(choice);
		findViewById(R.id.btn_cancel).setOnClickListener(choice);
	}
	
	

	
}
