/*
 * Menu list for the user centre, taken from the user_center_menu string array, which is loaded
 * once in the constructor. Each row shows one string in a recycled view.
 */
package com.nordezo.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.jjbsmartwatch.R;

/**
 * 个人中心Menu适配器
 *
 */
public class UserCenterAdp extends BaseAdapter {
private Context context;
private String[] menuItems;
public UserCenterAdp(Context context) {
	this.context = context;
	menuItems = context.getResources().getStringArray(R.array.user_center_menu);
}
	@Override
	public int getCount() {
		return menuItems != null ? menuItems.length:0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is offered, so click handlers have to work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.item_user_center_menu, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Has no bounds check. It relies on the list asking only for positions below getCount.
		holder.titleView.setText(menuItems[position]);
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.titleView)
		TextView titleView;

		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
