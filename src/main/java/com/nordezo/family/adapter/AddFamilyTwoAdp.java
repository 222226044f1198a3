/*
 * Adapter that shows a list of ContactBean entries, each as a row with a name and a phone number.
 * setItems swaps in the list and refreshes. getView inflates a row only when no recycled view is
 * given, and keeps the row's two TextViews in a tag holder for reuse.
 */
package com.nordezo.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordezo.family.bean.ContactBean;
import com.nordezo.jjbsmartwatch.R;

import java.util.ArrayList;

public class AddFamilyTwoAdp extends BaseAdapter {

	private Context context;
	private ArrayList items;

	public AddFamilyTwoAdp(Context c) {
		this.context = c;
	}

	/**
	 * Keeps the caller's list as given. getCount and getView read it directly, so a list must be
	 * set before the adapter is drawn.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items != null ? (ContactBean) items.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		ContactBean bean = (ContactBean) items.get(arg0);
		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.addtwo_list_item_layout, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) arg1.findViewById(R.id.contact_name);
			holder.phoneView = (TextView) arg1.findViewById(R.id.contact_phone);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		holder.nameView.setText(bean.getName());
		holder.phoneView.setText(bean.getPhone());

		return arg1;
	}

	public class ViewHolder {
		TextView nameView;
		TextView phoneView;
	}
}
