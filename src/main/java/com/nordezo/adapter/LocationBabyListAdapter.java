/*
 * Lists babies as avatar rows, one of which is marked as selected. The selected index is stored in
 * the adapter. setSelectedPosition and setBabyList each store their input and call
 * notifyDataSetChanged so that visible rows redraw. Rows are recycled through a ViewHolder whose
 * views ButterKnife binds from the inflated layout.
 */
package com.nordezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class LocationBabyListAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is marked until a caller picks another. The value is not
	 * checked against the list size.
	 */
	private int selectedPosition = 0;
	private Context context;
	private ArrayList babyList;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions;
	private DisplayImageOptions typeOneOptions;
	public LocationBabyListAdapter(Context context){
		this.context = context;
		imageLoader = MyApp.getImageLoader(context);
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(
				2130837621).showImageForEmptyUri(2130837621)
				.showImageOnFail(2130837621).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		typeOneOptions = new DisplayImageOptions.Builder().showImageOnLoading(
				2130837598).showImageForEmptyUri(2130837598)
				.showImageOnFail(2130837598).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	/**
	 * A null argument keeps the current list but still triggers a redraw.
	 */
	public void setBabyList(ArrayList babyList){
		if(babyList!=null){
			this.babyList = babyList;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return babyList!=null?babyList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// When a list is present, the position goes straight to ArrayList.get, which throws
		// IndexOutOfBoundsException if it is out of range.
		return babyList!=null?(BaByInfoBean)babyList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.baby_select_item, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		// The avatar is loaded only for a position inside a non-empty list that holds a non-null
		// bean. Otherwise the view's current image is left as it is.
		if(babyList!=null && babyList.size()>0 && babyList.size()!=position){
			BaByInfoBean baByInfoBean = (BaByInfoBean)babyList.get(position);
			if(baByInfoBean!=null){
				// Type 1 uses its own option set; all other types use the default set.
				if(baByInfoBean.type==1){
					imageLoader.displayImage(baByInfoBean.avatarUrl, vh.avatar,typeOneOptions);
				}else{
					imageLoader.displayImage(baByInfoBean.avatarUrl, vh.avatar,defaultOptions);
				}
			}
		}
		
		// The mark is visible on the selected row only. Both branches set it because rows are
		// recycled.
		if(position==selectedPosition){
			vh.selectedMark.setVisibility(View.VISIBLE);
		}else{
			vh.selectedMark.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * ButterKnife fills both fields from the row view in the constructor, so the row layout must
	 * contain the mark and avatar ids.
	 */
	static class ViewHolder {
		@Bind(R.id.mark)
		ImageView selectedMark;
		@Bind(R.id.avatar)
		CircleImageView avatar;
		
		ViewHolder(View itemView){
			ButterKnife.bind(this, itemView);
		}
	}
}
