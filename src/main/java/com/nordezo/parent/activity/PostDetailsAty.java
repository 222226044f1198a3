/*
 * Shows one post, found by the "channel_content_detail" intent extra. onCreate wires the views and
 * calls loadDetail, which sends a detail request and a recommendation request through one
 * LYHttpManager. requestListener routes each reply by the request-type constant passed with it.
 * The detail fills the text, the WebView and the favourite icon. The recommendations fill the
 * list. The favourite icon sends a save or delete request depending on isCollected, and each
 * success flips that flag. The share button opens a share dialog once detailBean has loaded.
 * Tapping a recommendation closes this screen and opens a new one for that post.
 */
package com.nordezo.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.adapter.RecommendAdp;
import com.nordezo.parent.bean.DetailBean;
import com.nordezo.parent.bean.RecommendBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.Tools;
import com.nordezo.view.OverListView;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 帖子详情
 *
 */
public class PostDetailsAty extends BaseActivity implements View.OnClickListener {

	/**
	 * Request-type codes passed to httpManager.request. The listener gets the same code back to
	 * decide how to handle each reply.
	 */
	private final int TYPE_DETAIL = 0;
	private final int TYPE_RECOMMEND = 1;
	private final int TYPE_CANCEL_COLLECT = 2;//取消收藏
	private final int TYPE_COLLECT = 3;//收藏
	private String contentId;
	private Context context;
	private LYHttpManager httpManager;
	private ScrollView scrollView;
	private Intent intent;

	private TextView authorView;
	private TextView subtitleView;
	private WebView contentWebView;

	private OverListView recommendListView;
	RecommendAdp recommendAdapter;
	ArrayList recommendList = new ArrayList();
	private ImageView imageView;
	/**
	 * Set first from the "collect_status" extra, then overwritten by the detail reply and by each
	 * favourite reply. onClick reads it to choose between the save and delete URLs.
	 */
	boolean isCollected = false;
	DetailBean detailBean;

	OnQueueComplete requestListener = new OnQueueComplete() {

		@Override
		public void onRequestStart(int requestType) {
			// The dialog is shown at the start of every request and dismissed by whichever
			// callback ends it.
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}
		
		@Override
		public void onError(VolleyError volleyError, int requestType) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onMessage(String message, int requestType) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			MyApp.getInstance().showToast(message);
		}

		@Override
		public void onSuccess(JSONObject response, int requestType) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// A null reply shows the default error toast whatever the request type was.
			if (response != null) {
				switch (requestType) {
			case TYPE_DETAIL://获取内容详情
				if (response.optJSONObject("response_body") != null) {
					// The post lies under response_body.content. If response_body is missing,
					// detailBean keeps its old value and nothing is redrawn.
					detailBean = (DetailBean) LYParasJson.parseObject(response.optJSONObject("response_body").optString("content"),DetailBean.class);
					showDetail();
				}
				break;
			case TYPE_RECOMMEND://获取推荐
				if (response.optJSONObject("response_body") != null) {
					// Replaces the field as well as the adapter's list. The item click handler
					// then checks positions against the same list that is on screen.
					recommendList = LYParasJson.parseList(response.optJSONObject("response_body").optString("content_list"),RecommendBean.class);
					recommendAdapter.setRecommendList(recommendList);
				}
				break;
			case TYPE_COLLECT://收藏

				backIconView.setImageResource(R.drawable.fav);
				// After a successful save, the next tap on the icon sends the delete request
				// instead.
				isCollected=true;
				MyApp.getInstance().showToast("收藏成功！");
				break;
			case TYPE_CANCEL_COLLECT://取消收藏
				isCollected=false;
				backIconView.setImageResource(R.drawable.favgray);
				MyApp.getInstance().showToast("已取消收藏！");
				break;
			}
			} else {
				MyApp.getInstance().showToast(R.string.error_default);
			}
		}
	};
	/**
	 * 获取帖子详情信息
	 */
	private void loadDetail() {
		// httpManager is created here and reused by onClick for favourite requests, so onClick
		// depends on loadDetail having run in onCreate.
		httpManager = new LYHttpManager(this, loadingDialog);
		httpManager.setListener(requestListener);
		// 请求参数
		String url = HttpUrlUnit.contentUrl + "getContentDetail.jspx?content_id=" + contentId
				+ "&user_id=" + MyApp.getInstance().getLoginUserId();
		httpManager.request(url, TYPE_DETAIL);
		httpManager.request(HttpUrlUnit.recommendContentListUrl + "?content_id=" + contentId, TYPE_RECOMMEND);
	}


	/**
	 * 显示帖子详情
	 */
	final void showDetail(){
		// Nothing is drawn until a detail reply has been parsed.
		if (detailBean != null) {
			authorView.setText(detailBean.author);
			subtitleView.setText(detailBean.title);
			// word-break:break-all lets long unbroken text wrap inside the WebView instead of
			// overflowing.
			String contentHtml = "<p style=\"word-break:break-all;\">"+detailBean.contentId+"</p>";
			contentWebView.loadDataWithBaseURL(null, contentHtml,
					"text/html", "utf-8", null);
			// Only the exact value "N" means not collected. Any other value, including null, shows
			// the filled icon and sets isCollected.
			if("N".equals(detailBean.date)){
				backIconView.setImageResource(R.drawable.favgray);
				isCollected = false;
			}else {
				backIconView.setImageResource(R.drawable.fav);
				isCollected = true;
			}
		}
	}
	/**
	 * 向外分享
	 */
	public  void initViews(){
		// Despite its name, this builds and shows the share dialog. ShareSDK is initialised again
		// on every share.
		ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 oks.setDialogMode();
		 oks.setTitle("嘉佳宝育儿分享");


		// If the user has no head image URL, a fixed image on the content server is used.
		if(Tools.isEmpty(MyApp.getInstance().getUserInfo().headUrl)){
			oks.setImageUrl(HttpUrlUnit.contentUrl + "downlads/ad/d001.jpg");
		}else{
			oks.setImageUrl(MyApp.getInstance().getUserInfo().headUrl);
		}
		 oks.setTitleUrl(HttpUrlUnit.contentUrl + "downlads/");
		 // Reads detailBean.author, so callers must make sure the detail has loaded, as onClick
		 // does.
		 oks.setText(detailBean.author);
		 oks.setUrl(HttpUrlUnit.contentUrl + "downlads/");
		 oks.setSite(getResources().getString(R.string.app_name));
		 oks.setSiteUrl(HttpUrlUnit.contentUrl + "downlads/");

		 oks.show(this);

		  	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_icon:
				//收藏
				if(isCollected){
					// The user id is appended straight to the base URL, followed by the content_id
					// parameter.
					httpManager.request(HttpUrlUnit.deleteFavoritesUrl+MyApp.getInstance().getLoginUserId()+"&content_id="+contentId,TYPE_CANCEL_COLLECT);
				}else{
					httpManager.request(HttpUrlUnit.saveFavoritesUrl+MyApp.getInstance().getLoginUserId()+"&content_id="+contentId,TYPE_COLLECT);
				}
				break;
			case R.id.imagev_read:
				//分享
				// Nothing is shared before the article has loaded.
				if (detailBean != null)
					initViews();
				break;
			default:
				break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addLayout(R.layout.aty_post_details);
		setTitleText("详情");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		context = this;
		intent = getIntent();
		backIconView.setVisibility(View.VISIBLE);
		menuIconView.setVisibility(View.VISIBLE);
		backIconView.setOnClickListener(this);
		menuIconView.setOnClickListener(this);
		authorView = (TextView) findViewById(2131558700);
		subtitleView = (TextView) findViewById(R.id.subtitleView);
		contentWebView = (WebView) findViewById(R.id.contentWebView);
		contentWebView.getSettings();
		imageView= (ImageView) findViewById(R.id.imgView);
		recommendListView = (OverListView) findViewById(R.id.recommend_list);
		recommendAdapter = new RecommendAdp(this);
		recommendListView.setAdapter(recommendAdapter);
		// If the extra is missing, contentId is null, and string concatenation puts the text
		// "null" into every URL.
		contentId=getIntent().getStringExtra("channel_content_detail");
		//滚动到顶部
		scrollView.scrollTo(0, 0);
		//查看推荐文章
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parentView, View itemView, int position, long id) {
				// Checks the position against the current list, so taps before the recommendations
				// arrive do nothing.
				if(recommendList!=null&&recommendList.size()>position){
					// Closes this screen and starts a fresh one, so opening recommendations one
					// after another does not pile up detail screens.
					finish();
					Intent intent=new Intent(PostDetailsAty.this,PostDetailsAty.class);
					intent.putExtra("channel_content_detail",((RecommendBean)recommendList.get(position)).id);
					startActivity(intent);
				}
			}
		});
		// Only the starting state. The detail reply replaces it through showDetail.
		isCollected=getIntent().getBooleanExtra("collect_status",false);

		loadDetail();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still showing when the screen goes away.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
}
