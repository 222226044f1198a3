/*
 * Fragment that loads a channel list from the server when its view is created, then builds a strip
 * of tab labels and a ViewPager with one ParentFragmentItem per channel. The response replaces
 * channels, and refreshAll rebuilds both the tabs and the pages from it. Tab clicks move the
 * pager, and page changes call selectTab, which records currentIndex, centres that tab in the
 * strip and marks it selected. The activity, the loading dialog and the hide-progress callback are
 * read when the request and the pages are built, so they must be set first.
 */
package com.nordezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordezo.adapter.FragMentAdapter;
import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.bean.ChannelItem;
import com.nordezo.parent.fragment.ParentFragmentItem;
import com.nordezo.view.ColumnHorizontalScrollView;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import butterknife.Bind;
import com.nordezo.utils.HttpUrlUnit;

/**
 * 家长Fragemnt
 */
public class ParentFragment extends Fragment {

    @Bind(R.id.parent_tab_scroll)
    ColumnHorizontalScrollView tabScroll;

    @Bind(R.id.parent_tab_container)
    LinearLayout tabContainer;

    ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

    /**
     * Index of the selected tab; buildTabs marks that tab selected and selectTab updates it.
     */
    private int currentIndex = 0;

    private View rootView;

    /**
     * Fragment上下文
     */
    private Activity activity;

    @Bind(R.id.parent_view_pager)
    ViewPager viewPager;

    /**
     * Intent对象
     */
    private Intent intent;
    /**
     * 资源控制器
     */
    private Resources resources;

    /**
     * 加载提示
     */
    private LoaddingDialog loadingDialog;

    /**
     * 隐藏ProgressDialog回调
     */
    private MainActivity.HideProgressCablck hideProgressCallback;

    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    /**
     * tab的宽度
     */
    private int tabWidth = 0;

    /**
     * HTTPManager对象
     */
    private LYHttpManager httpManager;

    private final int offset = 0;

    /**
     * 子Fragment列表
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private void refreshAll() {
        rebuildLayout();
    }

    private void rebuildLayout() {
        buildTabs();
        buildPages();
    }

    /**
     * Clearing first keeps repeated loads from adding extra pages. Each page gets its channel's
     * extra and the callback held at this moment, and a new adapter replaces the old one.
     */
    private void buildPages() {
        fragments.clear();
        int sz = channels.size();
        for (int i = 0; i < sz; i++) {
            fragments.add(ParentFragmentItem.newInstance(channels.get(i).extra, hideProgressCallback));
        }
        FragMentAdapter adp = new FragMentAdapter(getFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adp);
        // This listener links swipes back to the tab strip through selectTab.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void buildTabs() {
        // Old tabs are removed so that a rebuild shows each channel once.
        tabContainer.removeAllViews();
        if (channels != null) {
            int sz = channels.size();
            tabScroll.setup(activity, screenWidth, tabContainer, null, null, null, null);
            LinearLayout.LayoutParams params = null;

            for (int i = 0; i < sz; i++) {
                // Each tab is tabWidth wide plus 5 px margins on each side. On a 1080 px screen
                // that is 216 + 10 = 226 px, so four tabs fit fully and the rest scroll.
                params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 5;
                params.rightMargin = 5;
                TextView columnTextView = new TextView(activity);
                columnTextView.setTextAppearance(activity, R.style.top_category_scroll_view_item_text);
                columnTextView.setBackgroundResource(R.drawable.top_category_scroll_text_view_bg);
                columnTextView.setGravity(Gravity.CENTER);
                columnTextView.setPadding(10, 5, 10, 5);
                columnTextView.setId(i);
                columnTextView.setText(channels.get(i).name);
                columnTextView.setTextColor(getResources().getColorStateList(R.color.index_page_tab_selector_color_state));
                // Only the tab at currentIndex starts selected, and the text colour state list
                // reacts to that selected state.
                if (currentIndex == i) {
                    columnTextView.setSelected(true);
                }
                columnTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This loop's i is the child position. It matches the page index because
                        // tabs are added in channel order, and setting the pager's item can then
                        // fire onPageSelected.
                        for (int i = 0; i < tabContainer.getChildCount(); i++) {
                            View tabView = tabContainer.getChildAt(i);
                            if (tabView != v) {
                                tabView.setSelected(false);
                            } else {
                                tabView.setSelected(true);
                                viewPager.setCurrentItem(i);
                            }
                        }
                    }
                });

                tabContainer.addView(columnTextView, i, params);
            }
        }
    }

    /**
     * 请求数据回调
     */
    LYHttpManager.OnQueueComplete queueCallback = new LYHttpManager.OnQueueComplete() {

        @Override
        public void onRequestStart(int action) {
        }

        @Override
        public void onSuccess(JSONObject result, int action) {
            // A null result shows the network error toast and leaves the tabs as they were.
            if (result != null) {
                switch (action) {
                    default:
                        break;
                    case 0: // 获取栏目列表
                        // Action 0 is the code that requestChannels sends. A missing response_body
                        // leaves channels and the layout unchanged.
                        JSONObject resDataObj = result.optJSONObject("response_body");
                        if (resDataObj != null) {
                            channels = LYParasJson.parseList(resDataObj.optString("channel_list"), ChannelItem.class);
                            onChannelsLoaded();
                        }
                        break;
                }

            } else {
                MyApp.getInstance().showToast(R.string.hit_network_error);
            }
        }

        @Override
        public void onMessage(String message, int action) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onError(VolleyError error, int action) {

        }
    };

    /**
     * 请求Channels列表
     */
    private void requestChannels() {
        // A new manager is made for each request and given the dialog created in onAttach; action
        // code 0 sends the reply to case 0 of onSuccess.
        httpManager = new LYHttpManager(activity, loadingDialog);
        httpManager.setListener(queueCallback);
        httpManager.request(HttpUrlUnit.contentUrl + "getChannelList.jspx?root_id=1", 0);
    }

    final void onChannelsLoaded() {
        refreshAll();
    }


    /**
     * 选择Item回调
     */
    private void selectTab(int index) {
        currentIndex = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View checkView = tabContainer.getChildAt(index);
            int checkWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // Scroll target that puts the tab's centre at the screen's centre. For example, a tab
            // at left 650 with width 216 on a 1080 px screen gives 650 + 108 - 540 = 218.
            int centredScrollX = tabLeft + checkWidth / 2 - screenWidth / 2;
            tabScroll.smoothScrollTo(centredScrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            View checkView = tabContainer.getChildAt(j);
            checkView.setSelected(j == index);
        }
    }

    /**
     * ViewPager Page改变回调
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            viewPager.setCurrentItem(index);
            selectTab(index);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.parent_fragment_layout, container, false);
        // Configure.init runs before screenWidth is read. The widths are set and the views are
        // bound before requestChannels, so buildTabs has them when the reply arrives.
        Configure.init(activity);
        screenWidth = Configure.screenWidth;
        tabWidth = screenWidth / 5;
        intent = new Intent();

        ButterKnife.bind(this, rootView);


        requestChannels();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreateView, so activity and loadingDialog exist when
        // requestChannels uses them.
        this.activity = activity;

        loadingDialog = new LoaddingDialog(this.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        resources = this.getResources();
    }

    public void setHideProgressCallback(MainActivity.HideProgressCablck callback) {
        // buildPages reads this field when it builds the pages, so a callback set later does not
        // reach existing pages.
        this.hideProgressCallback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the views bound in onCreateView.
        ButterKnife.unbind(this);
    }

}
