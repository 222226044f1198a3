/*
 * Lists nearby deals of the type given by the shoptype extra. onCreate binds the views, wraps
 * PlayAdp in a swing-in animation adapter and calls loadCities, which fetches the cities reply on
 * a worker thread. handleCities takes a city code from that reply and either shows a failure toast
 * or calls loadShops. loadShops runs a second request with the city and keyword, then hands the
 * parsed ShopBean list to the adapter on the UI thread. The inherited loadingDialog opens before
 * the first request and closes on the failure path or when the shop reply arrives. Tapping a row
 * opens ShopDeatail for that row's deal.
 */
package com.nordezo.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.shop.adapter.PlayAdp;
import com.nordezo.shop.bean.ShopBean;
import com.nordezo.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**附近吃喝玩乐列表页
 */
public class ShopListty extends BaseActivity {
	@Bind(R.id.shop_detail_location_txt)
	TextView locationView;
	@Bind(R.id.shop_type_txt)
	TextView typeView;
	@Bind(R.id.shop_listview)
	ListView listView;
	PlayAdp adapter;
	// 团购接口的地址，可由系统属性 jjb.dealsUrl 指定
	static final String dealsUrl = System.getProperty("jjb.dealsUrl", "http://apis.baidu.com/baidunuomi/openapi/");
	private String shopType,cityId;
	/**
	 * This list is replaced, not filled, when the shop reply parses, and the same list goes to the
	 * adapter. A tapped row's position therefore indexes the list the adapter shows.
	 */
	ArrayList shops = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.shop_list_layout);
		ButterKnife.bind(this);
		initViews();
		loadCities();
	}
	
	private void initViews(){
		setTitleText("附近");
		locationView.setText("当前位置:"+MyApp.getInstance().getAddress());
		shopType = getIntent().getStringExtra("shoptype");
		typeView.setText("附近"+shopType);
		adapter = new PlayAdp(this);
		SwingRightInAnimationAdapter swingAdapter = new SwingRightInAnimationAdapter(adapter);
		swingAdapter.setAbsListView(listView);
		listView.setAdapter(swingAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(shops != null && shops.size() > position){
					Intent intent = new Intent(ShopListty.this, ShopDeatail.class);
					// The page address ends with the tapped deal's dealId followed by a fixed
					// query.
					intent.putExtra("shop_url", "http://www.nuomi.com/shop/"+((ShopBean)shops.get(position)).dealId+"?cid=openapi");
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Runs on a worker thread, called from loadCities or from loadShops. For that reason the
	 * dialog and toast go through runOnUiThread, while loadShops is called directly and starts its
	 * own thread.
	 */
	private void handleCities(final JSONObject jsonObj){
		cityId = LYParasJson.findCityCode(jsonObj.optString("cities"));
		if(Tools.isEmpty(cityId)){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
		    		}
					MyApp.getInstance().showToast("获取数据失败！");
				}
			});
		}else{
			loadShops();
		}
	}
	
	private void loadCities(){
		if(loadingDialog != null){
			loadingDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String citiesJson = LYHttpManager.httpGet(dealsUrl + "cities", "");
				if(!Tools.isEmpty(citiesJson)){
					try {
						JSONObject jsonObj = new JSONObject(citiesJson);
						// Only a reply with errno 0 and a cities field goes on. Any other reply,
						// or a JSON error, ends as a list without the city does.
						if(jsonObj.has("errno") && jsonObj.optInt("errno") == 0 && jsonObj.has("cities")){
							handleCities(jsonObj);
							return;
						}
					} catch (JSONException e) {
					}
				} 
				handleCities(new JSONObject());
			}
		}).start();
    }
	
	/**
	 * The query is built on the calling thread before the worker starts, so the worker reads a
	 * finished string. For example, city 100 gives "city_id=100&keyword=" followed by the UTF-8
	 * percent encoding of shopType.
	 */
	String query = "";
	private final int offset = 0;
	private void loadShops(){
		try {
			query = "city_id="+this.cityId+"&keyword="+URLEncoder.encode(shopType,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String jsonStr = LYHttpManager.httpGet(dealsUrl + "searchdeals", query);
				if(!Tools.isEmpty(jsonStr)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							try {
								MyApp.getLogger().debug(" e ------------- "+jsonStr);
								JSONObject jsonObj = new JSONObject(jsonStr);
								// Only a reply with errno 0 and a data field replaces the list.
								// Any other reply, or a JSON error, leaves the adapter unchanged
								// after the dialog closes.
								if(jsonObj.has("errno") && jsonObj.optInt("errno") == 0 && jsonObj.has("data")){
									JSONObject dealsData = jsonObj.optJSONObject("data");
									shops = LYParasJson.parseList(dealsData.optString("deals"), ShopBean.class);
									adapter.setBeans(shops);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					// No reply: the dialog closes with the message of a failed city lookup.
					handleCities(new JSONObject());
				}
			}
		}).start();
	}
}
