/*
 * Provides a shared shell with a title bar for screens. onCreate sets the common base layout,
 * binds its header views into public fields, makes the back button finish the activity and creates
 * a loading dialog. Subclasses call super.onCreate first, then addLayout to put their own content
 * into the container under the header, and setTitleText to label the screen. Every view field
 * stays null until onCreate has run.
 */
package com.nordezo.jjbsmartwatch;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordezo.dialog.LoaddingDialog;

/**
 * 基础界面的基类
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    public RelativeLayout backLayout;

    public TextView titleView;    // 导航栏标题

    public RelativeLayout backButtonLayout;// 导航栏返回按钮
    public RelativeLayout rightLayout;

    public ImageView backIconView;        // 导航栏返回图标

    public TextView rightTextView;        // 导航栏右侧文字

    private LinearLayout contentLayout;    // 内容布局

    public ImageView rightIconView;        // 导航栏右侧图标

    public ImageView subIconView;

    public ImageView menuIconView;

    public ImageView homeIconView;        // 导航栏主页图标

    public ImageView searchImageView;

    public Resources resources;

    public LoaddingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be in place before initViews, because every findViewById below
        // searches it.
        this.setContentView(R.layout.activity_base);

        initViews();
    }

    /**
     * 初始化导航栏
     */
    private void initViews() {

        contentLayout = (LinearLayout) this.findViewById(R.id.base_layout);
        rightTextView = (TextView) this.findViewById(R.id.right_textview);
        backLayout = (RelativeLayout) this.findViewById(R.id.head_root);
        rightLayout = (RelativeLayout) this.findViewById(R.id.right_btn);
        titleView = (TextView) this.findViewById(R.id.head_title);
        backButtonLayout = (RelativeLayout) this.findViewById(R.id.back_btn);
        // The back button closes this activity directly, so it works even when a subclass never
        // overrides onClick.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backIconView = (ImageView) this.findViewById(R.id.left_icon);
        rightIconView = (ImageView) this.findViewById(R.id.right_icon);
        subIconView = (ImageView) this.findViewById(R.id.imagev_sub_icon);
        menuIconView = (ImageView) this.findViewById(R.id.imagev_read);
        homeIconView = (ImageView) this.findViewById(R.id.btn_home);
        searchImageView = (ImageView) this.findViewById(R.id.image_search);

        resources = getResources();

        // The dialog is created once here and shared by subclasses through the public field.
        loadingDialog = new LoaddingDialog(this);
    }

    /**
     * Does nothing here; a subclass that registers this activity as a click listener handles
     * clicks by overriding it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 动态添加布局
     *
     * @param resId
     */
    public void addLayout(int resId) {
        // Each call appends one more child to the content container, sized to fill it in both
        // directions.
        inflateInto(contentLayout, resId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 生成布局对象
     *
     * @param parent
     * @param resId
     * @param width
     * @param height
     */
    public void inflateInto(ViewGroup parent, int resId, int width, int height) {
        // Inflating with a null root ignores the layout's own root size attributes, so the width
        // and height passed here set the size.
        parent.addView(View.inflate(this, resId, null), width, height);
    }

    /**
     * 动态设置导航栏标题
     */
    public void setTitleText(String titleText) {

        // TextUtils.isEmpty also covers null, so both null and an empty string fall back to the
        // app name.
        if (titleText == null || TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.app_name);
        } else {
            titleView.setText(titleText);
        }
    }

}
