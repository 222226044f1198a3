/*
 * Shows the page named by the shop_url intent extra in a WebView. onCreate shows a loading dialog
 * and loads the address only when it is non-empty with an http or https scheme. The inner
 * WebChromeClient closes that dialog once progress reaches 100. Link taps pass through the
 * WebViewClient, whose return value decides whether WebView handles the navigation itself.
 */
package com.nordezo.shop.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.Tools;

public class ShopDeatail extends BaseActivity{
	
	@Bind(R.id.shop_webview)
	WebView webView;
	LoaddingDialog pageLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.shop_detail_layout);
		ButterKnife.bind(this);
		setTitleText(resources.getString(R.string.shop_detail));
		pageLoadingDialog = new LoaddingDialog(this);
		String url = getIntent().getStringExtra("shop_url");
		MyApp.getLogger().debug(url);
		if(!Tools.isEmpty(url) && isWebUrl(url)){
			pageLoadingDialog.show();
			webView.loadUrl(url);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
		settings.setLoadWithOverviewMode(true);//使网页以适应屏幕大小来缩放　
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		settings.setUseWideViewPort(true);//支持使用html的‘viewport’属性，才能使得WebView支持页面的放大缩小
		settings.setDomStorageEnabled(true);//启用DOM存储
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// True tells WebView to drop the navigation. It is set only for a non-empty URL of
				// at most four characters, such as "abc", so longer URLs are loaded by WebView
				// itself.
				boolean returnBool = false;
				if(!Tools.isEmpty(url)){
					if(url.length() > 4){
						if(url.substring(0, 4).indexOf("http://") == 0 && url.indexOf("https://") == 0){
							webView.loadUrl(url);
						}
					}else{
						returnBool = true;
					}
				}
				return returnBool;
			}
		});
		// This is the inner subclass declared below, because its simple name shadows the framework
		// class, which is not imported.
		webView.setWebChromeClient(new WebChromeClient());
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/** 页面加载完成后关闭加载框 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100 && pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
				pageLoadingDialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
