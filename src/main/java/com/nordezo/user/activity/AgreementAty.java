/*
 * Shows either the privacy policy or the terms of use in a WebView, with the text fetched from the
 * server. The intent extra "type" picks the title and is sent in the request. The reply's content
 * is wrapped in a paragraph and loaded as HTML.
 */
package com.nordezo.user.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AgreementAty extends BaseActivity {

    WebView webView;
    private int type;

    /*
     * 网络请求
     */
    private LYHttpManager httpManager;
    private final int fixedCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.addLayout(R.layout.activity_agreement);
        MyApp.getInstance().addActivity(this);
        // A missing extra defaults to 1, the privacy policy; every other value shows the terms
        // title.
        type = getIntent().getIntExtra("type", 1);
        webView = (WebView) findViewById(R.id.img);
        if (type == 1) {
            setTitleText("隐私政策");
        } else {
            setTitleText("使用条款");
        }
        initViews();
    }

    private void initViews() {
        httpManager = new LYHttpManager(AgreementAty.this, loadingDialog);
        httpManager.setListener(listener);
        UserBean bean = new UserBean();
        // The type is carried in the gender field, and it is the only value set on the request
        // bean.
        bean.gender = type;
        //请求服务器获取协议内容
        httpManager.postRequest(HttpUrlUnit.getAgreeUrl, JSONUtil.toJson(bean), fixedCode);
    }

    LYHttpManager.OnQueueComplete listener = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onRequestStart(int requestType) {
        }

        @Override
        public void onError(VolleyError volleyError, int requestType) {
        }

        @Override
        public void onMessage(String message, int requestType) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onSuccess(JSONObject jsonObject, int requestType) {
            if (jsonObject != null) {
                switch (requestType) {
                    case fixedCode://获取协议内容
                        // The content is wrapped in a paragraph styled to break long words
                        // anywhere. A missing content key gives an empty paragraph, because
                        // optString then returns an empty string.
                        webView.loadDataWithBaseURL(null, "<p style=\"word-break:break-all;\">" + jsonObject.optString("content") + "</p>",
                                "text/html", "utf-8", null);
                        break;
                }
            } else {
                // A null body on success shows the network error toast.
                MyApp.getInstance().showToast(R.string.netError);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
