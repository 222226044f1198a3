/*
 * Confirms a call to a contact: it shows the name and number, plus a status line based on the
 * stored rest schedule, and on confirm starts a call intent for the number. Views are bound in
 * onCreate, which also closes the dialog with a toast when no number was given.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.timetable.bean.RestBean;
import com.nordezo.utils.Tools;
import butterknife.Bind;
import com.nordezo.jjbsmartwatch.R;

public class MakeCallDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String phone;
	private String name;
	@Bind(R.id.call_title)
	TextView titleView;
	@Bind(R.id.call_phone)
	TextView phoneView;
	@Bind(R.id.call_status)
	TextView statusView;
	@Bind(R.id.btn_confirm)
	Button callButton;
	@Bind(R.id.btn_cancel)
	Button cancelButton;

	public MakeCallDialog(Context context, String phone, String name) {
		super(context, 2131230750);
		this.context = context;
		this.phone = phone;
		this.name = name;
		View dialogLayout = View.inflate(context, 2130968636, null);
		setContentView(dialogLayout);
	}

	/**
	 * 更新联系人状态
	 */
	private void updateViews() {
		// 联系人名称
		titleView.setText(context.getResources().getString(2131165311) + name);
		// 联系人电话号码
		phoneView.setText(phone);
		callButton.setText(context.getResources().getString(2131165311));
		callButton.setTextColor(context.getResources().getColor(2131492888));
		cancelButton.setTextColor(context.getResources().getColor(2131492888));
		
		// The status text shows when Tools.isInTimeRange matches. A negative restMode checks one
		// range from start to end, a non-negative one checks the two spans around the break, and a
		// restMode that is not an integer falls back to the single range. With no rest data the
		// status is blank.
		RestBean data = MyApp.getInstance().getRestBean();
		if (data != null) {
			try {
				if (Integer.valueOf(MyApp.getInstance().getRestBean().restMode) < 0) {
	
					if (Tools.isInTimeRange(data.startTime, data.endTime)) {
						statusView.setText(context.getString(2131165547));
					} else {
						statusView.setText("");
					}
				} else {
					if (Tools.isInTimeRange(data.startTime, data.breakStart)) {
						statusView.setText(context.getString(2131165547));
					} else if (Tools.isInTimeRange(data.breakEnd, data.endTime)) {
						statusView.setText(context.getString(2131165547));
					} else {
						statusView.setText("");
					}
				}
			} catch (NumberFormatException e) {
				if (Tools.isInTimeRange(data.startTime, data.endTime)) {
					statusView.setText(context.getString(2131165547));
				} else {
					statusView.setText("");
				}
			}
			
		} else {
			statusView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first; only the confirm id goes on to start the call.
		dismiss();
		switch (v.getId()) {
		case 2131558902:
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phone));
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ButterKnife.bind(this);
		callButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		updateViews();
		// Runs after updateViews, so the views are filled even when the dialog then closes.
		if (Tools.isEmpty(phone)) {
			MyApp.getInstance().showToast("请先设置手表绑定的号码后再进行操作！");
			dismiss();
		}
	}

}
