/*
 * Shows a grid of square action icons, one per MainActBean in the supplied list, each sized
 * itemSize by itemSize pixels. Rows are recycled through a ButterKnife-bound ViewHolder. Each
 * bean's state chooses between its normal icon and its selected icon.
 */
package com.nordezo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.bean.MainActBean;

import java.util.ArrayList;

public class MainSelectActAdp extends BaseAdapter{
	private int itemSize = 0;
	private Context context;
	private ArrayList items;
	private Resources resources;
	public MainSelectActAdp(Context context,ArrayList items,int itemSize){
		this.context = context;
		this.items = items;
		this.itemSize = itemSize;
		resources = context.getResources();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers that want a bean must read the
		// list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainActBean b = (MainActBean)items.get(position);
		ViewHolder vh = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.main_select_acition_item, null);
			vh = new ViewHolder(convertView);
			// The layout params are set only when a row is first inflated; recycled rows keep the
			// size they were given then.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					itemSize, itemSize);
			convertView.setLayoutParams(params);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		// State 0 shows the normal icon; any other value shows the selected one.
		if(b.getState()==0){
			vh.icon.setImageResource(b.getNormalIcon());
		}else{
			vh.icon.setImageResource(b.getSelectedIcon());
		}
		return convertView;
	}
	
	static class ViewHolder{
		@Bind(R.id.icon)
		ImageView icon;
		ViewHolder(View view){
			ButterKnife.bind(this,view);
		}
	}

}
