/*
 * Shows a loading layout with an optional message; a tap outside does not dismiss it.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.Tools;

public class LoaddingDialog extends Dialog {
	
	private Context context;
	private String message;
	
	@Bind(R.id.loadding_message)
	TextView messageView;

	public LoaddingDialog(Context context) {
		super(context, 2131230749);
		this.context = context;
	}
	
	/**
	 * Empty messages are ignored. The value is kept so onCreate can apply it if this runs before
	 * the views are bound, and is written straight to the view afterwards.
	 */
	public void setMessage(String message) {
		if (Tools.isEmpty(message)) return;
		
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		View dialogLayout = View.inflate(context, 2130968691, null);
		setContentView(dialogLayout);
		setCancelable(true);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        
        if (!Tools.isEmpty(message)) {
			messageView.setText(message);
		}
	}

}
