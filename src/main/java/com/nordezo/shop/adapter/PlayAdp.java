/*
 * Builds list rows for a list of ShopBean items, each showing a screen-width thumbnail, a title, a
 * subtitle and a price. The constructor reads the screen width through Configure and builds the
 * image display options. setBeans swaps the list and redraws it. getView recycles rows by keeping
 * a PlayViewHolder as each row's tag, then fills it from the bean at that position.
 */
package com.nordezo.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.shop.bean.ShopBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class PlayAdp extends BaseAdapter {

    private Context context = null;
    private DisplayImageOptions displayOptions = null;
    private int itemWidth = 0;

    private ArrayList<ShopBean> beans = new ArrayList<>();

    public void setBeans(ArrayList<ShopBean> beans) {
        // Keeps the caller's list object itself, so later changes to that list show up on the next
        // redraw; a null list gives zero rows.
        this.beans = beans;
        this.notifyDataSetChanged();
    }

    /**
     * The context must be an Activity, because it is cast for Configure.init.
     */
    public PlayAdp(Context context) {
        this.context = context;
        // The dimension is truncated to int and taken off both sides. For example, with a screen
        // width of 1080 and a padding of 24, itemWidth is 1032.
        int padding = (int) context.getResources().getDimension(2131296266);
        Configure.init((Activity) context);
        itemWidth = Configure.screenWidth - padding * 2;
        // Shows the same placeholder while loading, for an empty URI and on failure, and caches in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837717)
                .showImageForEmptyUri(2130837717)
                .showImageOnFail(2130837717)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from ArrayList.get.
        return beans != null ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ShopBean bean = beans.get(position);
        final PlayViewHolder holder;
        if (convertView == null ) {
            convertView = LayoutInflater.from(context).inflate(2130968662, null);
            holder = new PlayViewHolder(convertView);
            convertView.setTag(holder);

            /** 设置每一列的高度 */
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth / 2);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Set only when a row is first inflated; recycled rows keep it. For a 1032 width the
            // thumbnail is 1032×516.
            holder.thumbnail.setLayoutParams(params);
        } else {
            holder = (PlayViewHolder) convertView.getTag();
        }

        holder.title.setText(bean.title);
        holder.subtitle.setText(bean.subtitle);
        MyApp.getLogger().debug("price ----------- " + bean.priceCents);
        MyApp.getLogger().debug("price ----------- " + bean.price);
        // A non-empty priceText wins. Otherwise the cents are shown as a double, so 1999 gives
        // "￥19.99" and 1900 gives "￥19.0".
        if (Tools.isEmpty(bean.priceText)) {
            holder.price.setText("￥" + bean.priceCents / 100d);
        } else {
            holder.price.setText("￥" + bean.priceText);
        }

        // 如果线上图片路径为空，则直接使用图片地址
        if (!Tools.isEmpty(bean.imagePath)) {
            // A relative imagePath is appended to serverUrl and takes precedence over imageUrl.
            MyApp.getImageLoader(context).displayImage(HttpUrlUnit.serverUrl + bean.imagePath, holder.thumbnail);
        } else {
            MyApp.getImageLoader(context).displayImage(bean.imageUrl, holder.thumbnail);
        }

        return convertView;
    }
}
