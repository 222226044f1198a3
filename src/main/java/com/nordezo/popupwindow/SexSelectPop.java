/*
 * Inflates pop_sex_select and wires both of its buttons to the one listener the caller passes in.
 * The popup wraps its content, is focusable, and closes on an outside touch only when the caller
 * asks for that.
 */
package com.nordezo.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nordezo.jjbsmartwatch.R;

/**
 * 性别选择：男、女两个按钮交给调用者的点击监听
 */
public class SexSelectPop extends PopupWindow {

	public SexSelectPop(Activity activity, boolean outsideTouchable, View.OnClickListener listener) {
		super(activity);
		View view = View.inflate(activity, R.layout.pop_sex_select, null);
		view.findViewById(R.id.pop_male).setOnClickListener(listener);
		// Both buttons share one listener, so the caller tells them apart by view id, pop_male or
		// pop_femail.
		view.findViewById(R.id.pop_femail).setOnClickListener(listener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent drawable keeps the layout's own look while still letting outside-touch
		// dismissal work.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(outsideTouchable);
		setFocusable(true);
	}
}
