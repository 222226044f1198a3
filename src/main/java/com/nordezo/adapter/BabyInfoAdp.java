/*
 * Fills a list of babies, one row per entry in the supplied list, showing an avatar, a name and a
 * selection mark. getView reuses rows through a ViewHolder stored as the view's tag. It highlights
 * the row whose position matches the app's current baby index and picks an image option set by the
 * baby's type.
 */
package com.nordezo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.view.WhiteBordView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class BabyInfoAdp extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList babyList;
	private Resources resources;
	public BabyInfoAdp(Context context,ArrayList babyList){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.babyList = babyList;
		resources = MyApp.getInstance().getResources();
		// Each option set uses one drawable for loading, for an empty URI and for failure, caches
		// in memory and on disk, and decodes as RGB_565. The two sets differ only in that
		// drawable.
		displayOptionsType2 = new DisplayImageOptions.Builder().showImageOnLoading(
				2130837621).showImageForEmptyUri(2130837621)
				.showImageOnFail(2130837621).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		displayOptionsType1 = new DisplayImageOptions.Builder().showImageOnLoading(
				2130837598).showImageForEmptyUri(2130837598)
				.showImageOnFail(2130837598).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getCount() {
		return babyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers must read babyList to get the
		// baby.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_left_list, null);
			vh = new ViewHolder();
			vh.whiteBordView = (WhiteBordView)convertView.findViewById(R.id.cimageview);
			vh.titleView = (TextView)convertView.findViewById(R.id.title);
			vh.selectedMark = (ImageView)convertView.findViewById(R.id.selectedMark);
			convertView.setTag(vh);
		}else{vh = (ViewHolder)convertView.getTag();}
		// This check guards against positions beyond the list, for example when the list shrank
		// before a redraw. Such a row is returned without being updated.
		if(babyList!=null && babyList.size()>position){
			BaByInfoBean baByInfoBean = (BaByInfoBean)babyList.get(position);
			if(baByInfoBean!=null){
				/*
				 * 将选中的baby进行着色
				 */
				if(MyApp.getInstance().getCurrentBabyIndex()==position){vh.titleView.setTextColor(resources.getColor(R.color.green_a));
					vh.selectedMark.setVisibility(View.VISIBLE);
				}
				else{vh.titleView.setTextColor(resources.getColor(R.color.black_font));
					vh.selectedMark.setVisibility(View.GONE);
				}
				
				// Types 1 and 2 each get their own option set; any other type uses the image
				// loader's default options.
				if(baByInfoBean.type==1){
					MyApp.getImageLoader(context).displayImage(baByInfoBean.avatarUrl,
							vh.whiteBordView, displayOptionsType1);
				}else if(baByInfoBean.type==2){
					MyApp.getImageLoader(context).displayImage(baByInfoBean.avatarUrl,
							vh.whiteBordView, displayOptionsType2);
				}else{
					MyApp.getImageLoader(context).displayImage(baByInfoBean.avatarUrl, vh.whiteBordView);
				}
				vh.titleView.setText(baByInfoBean.name);
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that a recycled row does not have to look them up again.
	 */
	public static class ViewHolder{
		WhiteBordView whiteBordView;/*圆形宝宝头像*/
		TextView titleView;/*宝宝姓名*/
		ImageView selectedMark;/*左边条目是否选中的标记*/
	}
	private DisplayImageOptions displayOptionsType2;
	private DisplayImageOptions displayOptionsType1;
}
