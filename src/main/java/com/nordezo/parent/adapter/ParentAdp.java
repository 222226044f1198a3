/*
 * Home-page grid adapter. The constructor sizes the cells to a quarter of the screen width minus
 * margins, with a 4:3 image. It also builds one set of Universal Image Loader options that all
 * rows share. getView recycles rows and shows each ItemBean's title and its image, loaded from the
 * server base URL plus the bean's summary.
 */
package com.nordezo.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.bean.ItemBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 首页适配器
 *
 */
public class ParentAdp extends BaseAdapter {
    private ArrayList items = new ArrayList();
    private Context context;
    private DisplayImageOptions displayOptions;
    private int itemWidth;

    /**
     * The context must be an Activity, because it is cast when handed to Configure.init.
     */
    public ParentAdp(Context context) {
        this.context = context;
        int padding = (int) context.getResources().getDimension(
                R.dimen.common_content_margin);
        Configure.init((Activity) context);
        // The margin is in pixels and truncated to int. For example, a 1080 screen with a 16
        // margin gives (1080 - 64) / 4 = 254.
        itemWidth = (Configure.screenWidth - padding * 4) / 4;
        // One placeholder is used while loading, for an empty URL and on failure. Images are
        // cached in memory and on disk, scaled down by a whole-number factor, and decoded as
        // RGB_565 at 2 bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_item_loading)
                .showImageForEmptyUri(R.drawable.ic_item_loading)
                .showImageOnFail(R.drawable.ic_item_loading)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setItems(ArrayList items) {
        // The list must not be null, because getCount calls size on it directly.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? (ItemBean) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_parent, null);
            holder = new ViewHolder(convertView);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
            // Image height is three quarters of the width, using integer maths, so 254 gives 762 /
            // 4 = 190. These sizes are set only when a row is first made, and recycled rows keep
            // them.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth * 3 / 4);
            holder.imageView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null && items.size() > position) {
            ItemBean bean = (ItemBean) items.get(position);
            if (bean != null) {
                holder.titleView.setText(bean.title);
                // The image address is the server base URL followed by bean.summary.
                MyApp.getImageLoader(context).displayImage(HttpUrlUnit.serverUrl + bean.summary, holder.imageView, displayOptions);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.titleView)
        TextView titleView;
        @Bind(R.id.imgView)
        ImageView imageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
