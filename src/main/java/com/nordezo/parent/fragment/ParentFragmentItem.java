/*
 * Shows one channel's content as a paged pull-to-refresh list and starts PostDetailsAty for a
 * tapped entry. newInstance puts the channel id into the arguments, onCreate reads it, and
 * onCreateView builds the list and adapter before initHttpManager sends the first request. Every
 * request uses ticket 0, and pageNo decides how onSuccess treats the result: 0 is the first load,
 * 1 is a refresh that replaces items, and higher numbers are a load more that appends. Pull
 * gestures set refreshLayout, which the handlers use to finish the refresh or load more.
 */
package com.nordezo.parent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.activity.PostDetailsAty;
import com.nordezo.parent.adapter.ParentAdp;
import com.nordezo.parent.bean.ItemBean;
import com.nordezo.utils.Tools;
import com.nordezo.view.PullToRefreshLayout;
import com.nordezo.view.PullableListView;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;
import com.nordezo.utils.HttpUrlUnit;

public class ParentFragmentItem extends Fragment implements PullToRefreshLayout.OnRefreshListener
{
	private String channelId; // 频道ID

	private LoaddingDialog loadingDialog;
	private PullableListView listView;
	PullToRefreshLayout listLayout;
	Activity activity;
	ParentAdp adapter;
	Intent intent;
	ArrayList<ItemBean> items = new ArrayList<ItemBean>();
	PullToRefreshLayout refreshLayout;
	MainActivity.HideProgressCablck progressListener;
	private  LYHttpManager httpManager;
	private final int initialPage=0;
	int pageNo=0;
	private int pageSize=15;
	private void initHttpManager()
	{
		// Needs activity from onAttach and the dialog made in onCreateView, so it is called at the
		// end of onCreateView, and it sends the first request right away.
		httpManager = new LYHttpManager(activity, loadingDialog);
		httpManager.setListener(queueListener);
		loadContent();
	}
	/**
	 * 初始化方法
	 * @param channelId 标记、Id
	 * @param progressListener 隐藏刷新布局监听
	 */
	public static Fragment newInstance(String channelId, MainActivity.HideProgressCablck progressListener)
	{
		ParentFragmentItem fragment = new ParentFragmentItem();
		Bundle args = new Bundle();
		// The listener is kept only in a field, while the channel id goes into the arguments
		// bundle that onCreate reads.
		fragment.progressListener = progressListener;
		args.putString("channel_id", channelId);
		fragment.setArguments(args);
		return fragment;

	}
	/**
	 * 加载频道对应的内容
	 */
	private void loadContent(){
		// For channel id 3 on page 2, the query string is channel_id=3&page_size=15&page_no=2, and
		// the response comes back through queueListener.
		httpManager.request(HttpUrlUnit.contentUrl + "getChannelContentList.jspx?channel_id="+channelId  +"&page_size="+pageSize+"&page_no="+pageNo,0);
	}

	LYHttpManager.OnQueueComplete queueListener=new LYHttpManager.OnQueueComplete() {
		@Override
		public void onRequestStart(int ticket) {

		}

		@Override
		public void onError(VolleyError error, int ticket) {
			// A failed refresh or load more ends its spinner and the progress, and a load more
			// asks for the same page next time.
			if (refreshLayout!=null){
				if (pageNo>1){
					refreshLayout.loadMoreFinish(1);
					pageNo--;
				}else{
					refreshLayout.refreshFinish(1);
				}
			}
			if (progressListener!=null){
				progressListener.onProgressToggle(true);
			}
		}

		@Override
		public void onMessage(String info, int ticket) {
			MyApp.getInstance().showToast(info);
		}

		@Override
		public void onSuccess(JSONObject response, int ticket) {
			if (response != null) {
				switch (ticket) {
		    		case 0:
		    			// A response without response_body leaves the list and layout untouched,
		    			// and a null response shows the parse failure toast instead.
		    			if (response.optJSONObject("response_body")!=null){
		    				ArrayList<ItemBean> list=LYParasJson.parseList(response.optJSONObject("response_body").optString("content_list"), ItemBean.class);
		    				if (pageNo==1){
		    					if (items!=null){
		    						// On refresh, the existing list is cleared and refilled, then
		    						// handed to the adapter again below.
		    						items.clear();
		    					}else {
									items=new ArrayList<ItemBean>();
								}
		    					if (refreshLayout!=null){
		    						refreshLayout.refreshFinish(0);
		    					}
								if (list!=null&&list.size()>0){
		    						if (isVisible()){
		    							Tools.showPopup(activity,listLayout,"成功刷新"+list.size()+"条！");
		    						}
	    							items.addAll(list);
	    						}
							}else if(pageNo==0){//首次加载时
								// The first load adopts the parsed list as items, an empty one
								// if nothing parsed, so a load more can append to it.
								items=list;
								if (items==null) items=new ArrayList<ItemBean>();
								// After the first load pageNo is 1, so the next load more asks for
								// page_no=2 and a refresh asks for page_no=1.
								pageNo=1;
                                if (list!=null&&list.size()>0){
                                    if (isVisible()){
                                        Tools.showPopup(activity, listLayout, "成功加载"+list.size()+"条！");
                                    }
                                }
			    				adapter.setItems(items);
							}else{
								// Any pageNo above 1 is a load more: the load more finishes with
								// status 0 and the new entries are appended.
								if (refreshLayout!=null){
		    						refreshLayout.loadMoreFinish(0);
		    					}
								if (list!=null&&list.size()>0){
		    						if (isVisible()){
		    							Tools.showPopup(activity,listLayout,"成功加载"+list.size()+"条！");
		    						}
	    							items.addAll(list);
	    						}
							}

							// Reached in all three page cases, so onProgressToggle(true) follows
							// every response that has a body.
							if (progressListener!=null){
		    					progressListener.onProgressToggle(true);
		    				}
	    					adapter.setItems(items);
		    				
		    			}
		        		break;	
					default:
								break;
	    		}
			} else {
				MyApp.getInstance().showToast(R.string.http_json_parse_fail);
			}
		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 获取传递参数的Bundle
		Bundle bundle = getArguments();
		channelId = bundle.getString("channel_id");// 获取String属性值

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_item_parent, null);
		listLayout = (PullToRefreshLayout) v.findViewById(R.id.item_parent_listLayout);
		listView = (PullableListView) v.findViewById(R.id.item_parent_listView);

		listLayout.setOnRefreshListener(this);
		loadingDialog=new LoaddingDialog(activity);
		adapter = new ParentAdp(getActivity());
		SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(adapter);
		animationAdapter.setAbsListView(listView);
		intent=new Intent();
		listView.setAdapter(animationAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent.setClass(activity, PostDetailsAty.class);
				// The row position indexes items, and one Intent object is reused for every tap
				// with its extra overwritten.
				intent.putExtra("channel_content_detail", items.get(position).id);
				startActivity(intent);
			}
		});
		initHttpManager();
		return v;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		if (progressListener!=null){
			// onProgressToggle(false) is called at the start of each gesture, and
			// onProgressToggle(true) once the request succeeds with a body or fails.
			progressListener.onProgressToggle(false);
		}
		refreshLayout=pullToRefreshLayout;
		pageNo=1;
		loadContent();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		if (progressListener!=null){
			progressListener.onProgressToggle(false);
		}
		refreshLayout=pullToRefreshLayout;
		// pageNo is raised before the request so the URL carries the new page, and onError lowers
		// it again when it is above 1.
		pageNo=pageNo+1;
		loadContent();
	}
}
