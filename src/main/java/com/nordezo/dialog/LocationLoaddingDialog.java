/*
 * Builds a full-size location loading layout in the constructor, so the views are bound as soon as
 * the object exists. Neither back nor a tap outside can cancel it.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.utils.Tools;
import butterknife.Bind;
import com.nordezo.jjbsmartwatch.R;

public class LocationLoaddingDialog extends Dialog {

	@Bind(R.id.location_loading_message)
	TextView messageView;

	private String message;

	public Context context;

	@Bind(R.id.location_loading_progress)
	ProgressBar progressBar;
	@Bind(R.id.location_loading_icon)
	ImageView iconView;

	public LocationLoaddingDialog(Context context) {
		super(context, 2131230749);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(2130968635, null);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(dialogLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ButterKnife.bind(this);
		
		// The text is applied only when message is non-empty. The spinner is shown and the icon
		// hidden as the starting state.
		if (!Tools.isEmpty(message)) {
			messageView.setText(message);
		}
		progressBar.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);

	}

}
