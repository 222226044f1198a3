/*
 * Shows a fixed layout sized to wrap its content, which a tap outside does not close; all setup
 * happens in onCreate, so nothing is built until the dialog is first shown or created.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public class AddBabyDialog extends Dialog {

	private Context context;
	private boolean cancelable = true;

	public AddBabyDialog(Context context) {
		super(context, 2131230749);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		View dialoglayout = View.inflate(context, 2130968625,
				null);
		setContentView(dialoglayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		ButterKnife.bind(this);
	}
	
	

}
