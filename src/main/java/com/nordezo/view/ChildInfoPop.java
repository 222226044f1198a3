/*
 * Shows the babies' names as a single-choice drop-down list under an anchor view, with the entry
 * at index already checked. Tapping an entry closes the window and passes its position to the
 * callback.
 */
package com.nordezo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordezo.bean.BaByInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下的宝贝列表，点选一个交给回调
 */
public class ChildInfoPop extends PopupWindow {

	private final ListView listView;

	public ChildInfoPop(Activity activity, final popChilckIndexCallback callback, View anchor, ArrayList babies, int index) {
		super(activity);
		List<String> names = new ArrayList<String>();
		// Every element of babies must be a BaByInfoBean, or the cast throws. Each name's list
		// position equals its index in babies, and that index is what the callback receives.
		for (Object baby : babies) names.add(((BaByInfoBean) baby).name);
		listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
		listView.setItemChecked(index, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the callback runs, so the list is already closed when the
				// selection is handled.
				dismiss();
				callback.onItemSelected(position);
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background together with outside-touchable and focusable lets a touch outside the
		// list, or the back key, close the window.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public interface popChilckIndexCallback {
		void onItemSelected(int index);
	}
}
