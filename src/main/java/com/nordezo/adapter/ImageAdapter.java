/*
 * Supplies square circular avatar views for a Gallery, one per baby plus a trailing item that
 * shows a fixed drawable. The item size is computed once from the screen width. setBabyList swaps
 * in a new list and triggers a redraw. getView builds a fresh view on every call and does not
 * recycle.
 */
package com.nordezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private int itemSize = 0;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions;
	private DisplayImageOptions typeOneOptions;
	private int padding = 0;
	public ImageAdapter(Context context,int screenWidth){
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
		int paddingSum = context.getResources().getDimensionPixelSize(
				R.dimen.addbaby_title_padding)*2;
		// Two items fit across the width after the title padding on both sides. For example, a
		// 1080 px screen with 30 px padding gives (1080 - 60) / 2 = 510 px per side.
		this.itemSize = (screenWidth-paddingSum)/2;
	}
	private ArrayList babyList;
	
	
	
	/**
	 * A null list is ignored, so the adapter keeps its previous list and sends no change
	 * notification.
	 */
	public void setBabyList(ArrayList babyList){
		if(babyList!=null){
			this.babyList = babyList;
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		// The extra count is the trailing item, so with no list the Gallery still shows that one
		// item.
		return babyList!=null?babyList.size()+1:1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the trailing item and for any position past the list.
		return (babyList!=null && babyList.size()>position)?(BaByInfoBean)babyList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (ImageView)createItemView(position);
	}
	
	
	private ImageView createItemView(int position) {
		CircleImageView avatarItem = new CircleImageView(context);
		avatarItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
		avatarItem.setLayoutParams(new Gallery.LayoutParams(
				itemSize, itemSize));
		// With no list, or at a position at or past the list's end, the else branch shows the
		// fixed drawable.
		if(babyList!=null && babyList.size()>position && babyList.size()!=position){
			BaByInfoBean baByInfoBean = (BaByInfoBean)babyList.get(position);
			if(baByInfoBean!=null){
				// Type 1 gets its own option set; every other type, including 2, uses the default
				// set.
				if(baByInfoBean.type==1){
					imageLoader.displayImage(baByInfoBean.avatarUrl, avatarItem,typeOneOptions);
				}else{
					imageLoader.displayImage(baByInfoBean.avatarUrl, avatarItem,defaultOptions);
				}
			}
		}else{
			avatarItem.setImageResource(R.drawable.modify_baby_info);
		}
		return avatarItem;
	}

}
