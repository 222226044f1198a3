/*
 * Adapter for the draggable grid of selected channels. moveItem reorders the backing list in place
 * and marks the drop cell to be drawn blank and selected once the drag ends. getView draws the
 * first two cells disabled. showDelete, isEditable and hiddenPosition each change how certain
 * cells are drawn on the next refresh.
 */
package com.nordezo.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.bean.ChannelItem;

import java.util.List;

public class DragAdapter extends BaseAdapter {
	public List items;
	private Context context;
	/**
	 * The index where the last move landed. getView highlights the cell there once.
	 */
	private int dropPosition;
	private boolean isDragging = false;
	private boolean needsRefresh = false;


	public DragAdapter(Context context) {
		this.context = context;

	}
	public ChannelItem getChannelItem(int position) {
		// Returns null for a null or empty list. On a non-empty list, an out-of-range index still
		// throws from List.get.
		return items != null && items.size() != 0 ? (ChannelItem) items.get(position) : null;
	}
	/**获取当前拖动列表数据**/
	public List getItems() {
		return items;
	}
	/**拖动排序**/
	public void moveItem(int startPosition, int endPosition) {
		dropPosition = endPosition;
		ChannelItem item = getChannelItem(startPosition);  //开始位置
		MyApp.getLogger().info("startPostion="+startPosition+";endPosition="+endPosition);
		if (startPosition < endPosition) {
			items.add(endPosition + 1, item);
			items.remove(startPosition);
		} else {
			items.add(endPosition, item);
			items.remove(startPosition + 1);
		}
		// A one-shot flag. getView clears it after drawing the drop cell.
		needsRefresh = true;
		notifyDataSetChanged();
	}
	/**设置当前数据列表**/
	public void setItems(List channelItems) {
		this.items = channelItems;
		notifyDataSetChanged();
	}
	/**
	 * When false, the last cell is drawn blank and selected.
	 */
	boolean isEditable = true;
	/**隐藏数据的位置**/
	public int hiddenPosition = -1;

	boolean showDelete = false;
	/**设置是否显示删除按钮**/
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		notifyDataSetChanged();
	}
	/**
	 * Does not redraw. The drop-cell highlight waits until dragging is false and the grid redraws.
	 */
	public void setDragging(boolean isDragging){
		this.isDragging = isDragging;
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int position) {
		return getChannelItem(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{ //已被服用过的view
			holder = (ViewHolder) convertView.getTag();
		}
		 // Set on every bind so recycled cells follow the current edit mode.
		 holder.deleteButton.setVisibility(showDelete?View.VISIBLE:View.GONE);
		ChannelItem channelItem = getChannelItem(position);
		if(channelItem != null){//确保数据不为空
			//设置值
			holder.titleView.setText(channelItem.name);
			// A reused view keeps the state of the cell it showed last.
			holder.titleView.setEnabled(true);
			holder.titleView.setSelected(false);
			//设置不能移动
			if(position==0|| position==1){
				holder.titleView.setEnabled(false);
			}
			// Shows the dropped cell blank and selected on the first redraw after the drag ends.
			// Clearing the flag lets later redraws show its name again.
			if(needsRefresh && position==dropPosition && !isDragging){
				holder.titleView.setText("");
				holder.titleView.setSelected(true);
				holder.titleView.setEnabled(true);
				needsRefresh = false;
			}
			// Uses items.size(), which is safe here because channelItem was non-null, so items
			// exists.
			if(!isEditable && position == items.size()-1){
				holder.titleView.setText("");
				holder.titleView.setSelected(true);
				holder.titleView.setEnabled(true);
			}
			//隐藏View
			if(hiddenPosition == position){
				holder.titleView.setText("");
			}
		}
		return convertView;
	}
	static class ViewHolder{
		@Bind(R.id.btnDeleteChannel)
		ImageButton deleteButton;
		@Bind(R.id.textView)
		TextView titleView;

		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
