/*
 * Lets the user pick a zone name from a grid or type a custom one, in a dialog built entirely in
 * the constructor. The grid's last cell opens the text input; any other cell stores its adapter
 * item in defaultValue and hides and clears the input. getZone returns the typed text when the
 * last cell is selected and defaultValue otherwise. afterTextChanged shows the clear icon only
 * while the input holds text, and both buttons go to the caller's listener, which reads getZone.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordezo.zone.adapter.DialogZoneAdp;

public class AddZoneDailog extends Dialog implements TextWatcher {

	private Context context;
	/**
	 * Starts at 0 with defaultValue already set, so getZone returns that default if no cell is
	 * ever tapped.
	 */
	int selectedIndex = 0;
	String defaultValue = "工地";
	EditText inputEdit;
	RelativeLayout inputLayout;
	ImageView clearIcon;
	String[] zones;
	private boolean flag;
	private View.OnClickListener clickListener;

	public AddZoneDailog(Context context, boolean flag, String[] zones, View.OnClickListener clickListener) {
		super(context, 2131230750);
		this.context = context;
		this.flag = flag;
		this.zones = zones;
		this.clickListener = clickListener;
		initViews();
	}

	private void initViews() {

		setContentView(2130968629);
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		TextView title = null;

		GridView zonesLayout = (GridView) findViewById(2131558888);
		final DialogZoneAdp adapter = new DialogZoneAdp(context, flag);
		zonesLayout.setAdapter(adapter);
		inputEdit = (EditText) findViewById(2131558890);

		Button cancelBtn = (Button) findViewById(2131558901);
		Button confirmBtn = (Button) findViewById(2131558902);

		clearIcon = (ImageView) findViewById(2131558891);
		inputLayout = (RelativeLayout) findViewById(2131558889);
		title = (TextView) findViewById(2131558614);

		// 监听输入框内容改变
		inputEdit.addTextChangedListener(this);

		confirmBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		

		// 根据不同的类型现实不同的背景颜色
		if (flag) {
			title.setBackgroundResource(2130838006);
		} else {
			title.setBackgroundResource(2130838007);
		}

		// 清空输入框的操作
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearIcon.setVisibility(View.GONE);
				inputEdit.setText("");
			}
		});

		// 点击GridView的Item的操作
		zonesLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid position is the custom entry, which relies on zones having the
				// same count as the adapter's items. Example: with four zones, tapping position 3
				// reads the input and shows it, while tapping position 1 takes the adapter's item
				// and clears the input.
				if (position == zones.length - 1) {
					defaultValue = inputEdit.getText().toString();
				} else {
					defaultValue = (String) adapter.getItem(position);
				}

				adapter.setSelectedPosition(position);
				selectedIndex = position;

				if (position == zones.length - 1) {
					inputLayout.setVisibility(View.VISIBLE);
				} else {
					inputLayout.setVisibility(View.GONE);
					inputEdit.setText("");
				}

			}
		});
	}

	public String getZone() {
		if (getSelectedIndex() == zones.length - 1) {
			return inputEdit.getText().toString();
		}
		return defaultValue;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() <= 0) {
			clearIcon.setVisibility(View.GONE);
		} else {
			clearIcon.setVisibility(View.VISIBLE);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

}
