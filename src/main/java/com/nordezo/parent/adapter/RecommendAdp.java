/*
 * Adapter for the recommended-posts list under a post. The list is null until setRecommendList
 * supplies one, so the list starts empty. Each row shows one bean's title in a recycled view.
 */
package com.nordezo.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.bean.RecommendBean;
import com.nordezo.utils.Tools;

import java.util.ArrayList;

/**
 * 推荐适配器
 *
 */
public class RecommendAdp extends BaseAdapter {
	private Context context;
	private ArrayList recommendList;
	public RecommendAdp(Context context) {
		// Starts null so getCount returns 0 until the recommendations arrive.
		recommendList = null;
		this.context = context;
	}
	public void setRecommendList(ArrayList list){
		// Keeps the caller's list itself, which PostDetailsAty also holds for its item clicks.
		this.recommendList=list;
		MyApp.getLogger().debug("listRecomment ---------------- "+recommendList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return recommendList != null ? recommendList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recommendList != null ? (RecommendBean) recommendList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item clicks have to use the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_recommend, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{ //已被服用过的view
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the end leaves a recycled row with its old text.
		if(recommendList!=null && recommendList.size()>position){
			RecommendBean bean = (RecommendBean) recommendList.get(position);
			// Rows with a null or empty title show no text. Other titles get a "." prefix.
			if(bean!=null && !Tools.isEmpty(bean.title)){
				holder.titleView.setText("."+bean.title);
			}else{
				holder.titleView.setText("");
			}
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
