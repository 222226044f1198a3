/*
 * Feeds a list of CollectBean rows to a ListView. setItems swaps in the list and asks for a
 * redraw, and getCount sizes the list from it. getView inflates a row or reuses one through
 * ViewHolder, then sets the title and loads the image using display options built once in the
 * constructor.
 */
package com.nordezo.setting.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.setting.bean.CollectBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**收藏列表适配器
 */
public class MyCollectAdp extends BaseAdapter {
	private Context context;
	/**
	 * Holds CollectBean elements by reference from setItems, not copied. getView casts each
	 * element it shows.
	 */
	private ArrayList items;
	private int imageWidth;
	private DisplayImageOptions displayOptions;
	
	public MyCollectAdp(Context ctx) {
		context = ctx;
		// ctx must be an Activity, since it is cast to one for Configure.init, and screenWidth is
		// read only after that call. For example, screenWidth 1080 and padding 20 give imageWidth
		// 1040.
		int imagePadding = (int)ctx.getResources().getDimension(R.dimen.padding);
		Configure.init((Activity)ctx);
		imageWidth = Configure.screenWidth - 2*imagePadding;
		displayOptions = new DisplayImageOptions.Builder()
        	.showImageOnLoading(R.drawable.app_logo_small_details)
            .showImageForEmptyUri(R.drawable.app_logo_small_details)
            .showImageOnFail(R.drawable.app_logo_small_details)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new FadeInBitmapDisplayer(300))
			.cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	}

	public void setItems(ArrayList arr) {
		this.items = arr;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so rows reach their beans only through items by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_del_layout, null);
			holder = new ViewHolder(convertView);
			// Height is three quarters of the width, multiplied before the integer division, so
			// 1040 gives 780. It is set only on inflation because reused rows keep these params.
			LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(imageWidth,imageWidth*3/4);
			holder.image.setLayoutParams(paramsImage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(items != null && items.size() > position){
			CollectBean tmpBean = (CollectBean) items.get(position);
			if(tmpBean != null){
				holder.title.setText(tmpBean.title);
				// The image address is serverUrl followed by the bean's imageUrl. The shared
				// options show the small logo while loading, for an empty address and on failure,
				// and cache the image in memory and on disk.
				MyApp.getImageLoader(context).displayImage(
						HttpUrlUnit.serverUrl + tmpBean.imageUrl, 
						holder.image, 
						displayOptions
				);
			}
		}
		return convertView;
	}

	static class ViewHolder{
		@Bind(R.id.list_video_image) ImageView image;
		@Bind(R.id.list_video_title) TextView title;
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
