/*
 * List adapter for the unselected-channel grid. setChannels keeps a reference to the caller's list
 * and redraws. Each cell shows one ChannelItem's name in a recycled row, with its TextView bound
 * once per row through a ButterKnife ViewHolder.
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
import com.nordezo.parent.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdp extends BaseAdapter {
	private Context context;
	private ArrayList channelItems;
	boolean isAnimating = true;
	public int selectedPosition = -1;
	public ChannelAdp(Context context) {
		this.context = context;
	}
	/**获取适配器列表**/
	public List getChannels() {
		// Returns the same list that was passed in, so the caller saves exactly what the grid
		// shows.
		return channelItems;
	}
	/**设置适配器列表的值**/
	public void setChannels(ArrayList channelItems) {
		this.channelItems = channelItems;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return channelItems != null ? channelItems.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return channelItems != null ? (ChannelItem)channelItems.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_channel, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{ //已被服用过的view
			holder = (ViewHolder) convertView.getTag();
		}
		// Out-of-range positions leave a recycled row showing its previous text.
		if(channelItems!=null && channelItems.size()>position){
			holder.titleView.setText(((ChannelItem)channelItems.get(position)).name);
		}
		return convertView;
	}
	static class ViewHolder{
		@Bind(R.id.textView)
		TextView titleView;

		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
