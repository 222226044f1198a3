/*
 * Shows a shop screen with a banner, a category grid, a product list fetched from the server, and
 * a title bar that changes colour on scroll. onAttach stores the activity. onCreateView then binds
 * the views, runs initViews to build the adapters, listeners, dialog and loading animation, and
 * finally runs initHttp, which creates an LYHttpManager and sends the single product request. The
 * queueListener callbacks stop the dialog and spinner and, on success, replace shopList and pass
 * it to playAdapter. The item click handler reads that same shopList to open a detail page.
 */
package com.nordezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.shop.activity.ShopDeatail;
import com.nordezo.shop.activity.ShopListty;
import com.nordezo.shop.adapter.PlayAdp;
import com.nordezo.shop.adapter.ShopTypeAdp;
import com.nordezo.shop.bean.ShopBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.Tools;
import com.nordezo.view.MyGridView;
import com.nordezo.view.MyScrollView;
import com.nordezo.view.OverListView;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;
import butterknife.Bind;

public class ShopFragment extends Fragment implements MyScrollView.OnScrollListener{
	@Bind(R.id.shop_play_list)
	OverListView playList;
	PlayAdp playAdapter;
	@Bind(R.id.shop_type_grid)
	MyGridView typeGrid;
	Activity activity;
	@Bind(R.id.shop_title_bar)
	RelativeLayout titleBar;
	@Bind(R.id.shop_banner)
	ImageView banner;
	/**
	 * Reused by every category grid click through setClass and putExtra, so each click overwrites
	 * the same two extras before starting the list screen.
	 */
	Intent intent;
	private ShopTypeAdp typeAdapter;
	@Bind(R.id.shop_radio_group)
	RadioGroup radioGroup;
	@Bind(R.id.shop_scroll)
	MyScrollView scrollView;
	@Bind(R.id.shop_name)
	TextView nameText;
	@Bind(R.id.shop_city)
	TextView cityText;
	@Bind(R.id.shop_loading)
	ImageView loadingIcon;
	Animation loadAnim;
	LoaddingDialog loadingDialog;
	private int scrollOffset=0;
	/**
	 * Must match what playAdapter shows, because the detail click indexes into it by position; it
	 * becomes null if the product list fails to parse.
	 */
	ArrayList shopList=new ArrayList();
	/**
	 * Starts empty and is passed unchanged as the cityId extra to the category list screen.
	 */
	String cityId="";
	public ShopFragment(){
		
	}
	private LYHttpManager httpManager;
	/**
	 * The manager gets no dialog, so it never shows or dismisses one; this fragment manages its
	 * own loadingDialog through the listener callbacks.
	 */
	private void initHttp(){
		httpManager=new LYHttpManager(activity,null);
		httpManager.setListener(queueListener);
		requestShops();
	}
	
	/**
	 * Tag that routes the product reply in onSuccess; replies with any other tag are ignored
	 * there.
	 */
	private final int requestType=1;
	/**
	 * The dialog and icon animation started here are stopped by the success, message and error
	 * callbacks; loadAnim must already be loaded by initViews.
	 */
	private void requestShops(){
		if(loadingDialog!=null)loadingDialog.show();
		loadingIcon.startAnimation(loadAnim);
		// page_size=100 asks for up to 100 products, and only this one page is requested.
		httpManager.request(HttpUrlUnit.productListUrl+"?page_size=100",requestType);
	}
	
	LYHttpManager.OnQueueComplete queueListener=new LYHttpManager.OnQueueComplete() {
		
		@Override
		public void onRequestStart(int requestTag) {
			
		}
		
		@Override
		public void onSuccess(JSONObject obj, int requestTag) {
			// The dialog is dismissed before the null check, but the icon animation is cleared
			// only when the tag matches.
			if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
			if(obj==null)return;
			switch (requestTag) {
			case requestType:
				loadingIcon.clearAnimation();
				// Only a body carrying response_body.product_list replaces the list; otherwise the
				// previous list and adapter contents stay.
				if(obj.has("response_body")){
					if(obj.optJSONObject("response_body").has("product_list")){
						shopList=LYParasJson.parseList(obj.optJSONObject("response_body").optString("product_list"), ShopBean.class);
						playAdapter.setBeans(shopList);
					}
				}
				break;

			default:
				break;
			}
			
		}
		
		@Override
		public void onMessage(String msg, int requestTag) {
			// Reached when the reply's status is not 0 or the body is not JSON; msg is shown as a
			// toast.
			MyApp.getInstance().showToast(msg);
			if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
			loadingIcon.clearAnimation();
		}
		
		@Override
		public void onError(VolleyError error, int requestTag) {
			if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
			loadingIcon.clearAnimation();
		}
	};
	
	private void initViews(){
		nameText.setText(MyApp.getInstance().getCity());
		cityText.setText(MyApp.getInstance().getAddress());
		
		scrollView.setOnScrollListener(this);
		typeAdapter=new ShopTypeAdp(activity);
		typeGrid.setAdapter(typeAdapter);
		loadingDialog=new LoaddingDialog(activity);
		banner.setImageBitmap(Tools.decodeRawBitmap(activity, R.drawable.shop_banner));
		playAdapter=new PlayAdp(activity);
		intent=new Intent();
		playList.setAdapter(playAdapter);
		// Must run before screenWidth is read on the next line.
		Configure.init(activity);
		// The banner height is 5/8 of the screen width, e.g. 1080 px wide gives 1080*5/8 = 675 px;
		// multiplying first keeps integer rounding to one step.
		RelativeLayout.LayoutParams bannerParams=new RelativeLayout.LayoutParams(Configure.screenWidth, Configure.screenWidth*5/8);
		banner.setLayoutParams(bannerParams);
		radioGroup.check(R.id.shop_libr);
		playList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Guards against a null list or a position past its end, such as a click before
				// the reply has filled the list.
				if(shopList==null||shopList.size()<=position)return;
				Intent intent=new Intent(activity,ShopDeatail.class);
				intent.putExtra("shop_url", ((ShopBean)shopList.get(position)).url);
				startActivity(intent);
			}
		});
		
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Positions 0 to 4 map to fixed category strings; position 5, and any other
				// position, sends an empty type.
				String type="";
				switch (position) {
				case 0:
					type="卫生间";
					break;
				case 1:
					type="便利店";
					break;
				case 2:
					type="电影";
					break;
				case 3:
					type="医院";
					break;
				case 4:
					type="酒店";
					break;
				case 5:
					type="";
					break;
				}
				intent.setClass(activity, ShopListty.class);
				intent.putExtra("shoptype", type);
				intent.putExtra("cityId", cityId);
				startActivity(intent);
			}
		});
		
		 // The animation is loaded at the end of initViews, which still runs before initHttp, so
		 // it is ready when requestShops starts it.
		 loadAnim = AnimationUtils.loadAnimation(activity, R.anim.icon_loading_anim);  
         LinearInterpolator linearInterpolator = new LinearInterpolator();  
         loadAnim.setInterpolator(linearInterpolator);  
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_shop, null);
		ButterKnife.bind(this,rootView);
		initViews();
		// Must follow initViews, because requestShops uses loadingDialog, loadingIcon and loadAnim
		// set up there.
		initHttp();
		return rootView;
	}

	@Override
	public void onScroll(int scrollY) {
		// Scrolling past MainFragmentHeight pixels tints the title bar; e.g. with a 200 px dimen,
		// scrollY 201 tints it and 200 makes it transparent again.
		if(scrollY>activity.getResources().getDimensionPixelOffset(R.dimen.MainFragmentHeight)){
			titleBar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary_alpha));
		}else{
			titleBar.setBackgroundColor(activity.getResources().getColor(
					android.R.color.transparent));
		}
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used as the Context for views, adapters and the http manager, so it must be set before
		// onCreateView runs.
		this.activity=activity;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reply that comes after this finds no views; onCreateView sets a new listener.
		httpManager.setListener(null);
		ButterKnife.unbind(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		scrollOffset=0;
	}
}
