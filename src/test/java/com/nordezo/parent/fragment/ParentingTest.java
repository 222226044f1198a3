package com.nordezo.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.parent.activity.AddChannelAty;
import com.nordezo.parent.activity.PostDetailsAty;
import com.nordezo.parent.adapter.DragAdapter;
import com.nordezo.parent.adapter.RecommendAdp;
import com.nordezo.parent.bean.ChannelItem;
import com.nordezo.parent.bean.RecommendBean;
import com.nordezo.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentingTest {

	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@Test
	public void channelsBecomeTabsAndPagesKeptInStep() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.click(main.findViewById(R.id.rb_parent));
		final LinearLayout tabs = main.findViewById(R.id.parent_tab_container);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// Three channels from the server become three tab views.
				return tabs != null && tabs.getChildCount() == 3;
			}
		});
		assertEquals("健康", ((TextView) tabs.getChildAt(1)).getText().toString());
		ViewPager pager = main.findViewById(R.id.parent_view_pager);
		// A tab click moves the pager, and moving the pager selects the matching tab, so both
		// directions are checked.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected());
	}

	@Test
	public void channelListsArticlesLoadsMoreAndRefreshes() throws Exception {
		// channel 102 holds 17 articles, a page 15
		final ParentFragmentItem page = (ParentFragmentItem) ParentFragmentItem.newInstance("102", null);
		MainActivity host = Robolectric.setupActivity(MainActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ListView list = page.getView().findViewById(R.id.item_parent_listView);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// The first reply fills one page of 15 articles.
				return list.getAdapter().getCount() == 15;
			}
		});
		// The layout records the replies' ends, so each step waits for its own reply.
		final int[] finished = new int[2];
		// Passed in as the layout the page reports to, so each finish call only increments a
		// counter.
		PullToRefreshLayout layout = new PullToRefreshLayout(host, null) {
			public void refreshFinish(int result) {
				finished[0]++;
			}

			public void loadMoreFinish(int result) {
				finished[1]++;
			}
		};
		page.onLoadMore(layout);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return finished[1] == 1;
			}
		});
		// Load-more adds the remaining 2 articles, giving 15 + 2 = 17.
		assertEquals(17, list.getAdapter().getCount());
		page.onRefresh(layout);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return finished[0] == 1;
			}
		});
		// A refresh starts over from the first page, bringing the list back to 15.
		assertEquals(15, list.getAdapter().getCount());
		// Offline, a load more ends at once and the next one asks for the same page.
		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		network.setActiveNetworkInfo(null);
		page.onLoadMore(layout);
		// With no active network, load-more must report finish at once. The count is checked
		// without waiting.
		assertEquals(2, finished[1]);
		network.setActiveNetworkInfo(online);
		// Back online, the next load-more must reach 17 again. This shows the offline attempt did
		// not move the page forward.
		page.onLoadMore(layout);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return finished[1] == 3;
			}
		});
		assertEquals(17, list.getAdapter().getCount());
	}

	@Test
	public void articleShowsItsTextRecommendsCollectsAndShares() throws Exception {
		final String identity = TestAccounts.signIn(server, "13900000091", "secret");
		MyApp.getInstance().saveIdentity(identity);
		final String user = TestAccounts.userId(server, identity);
		MyApp.getInstance().saveUserId(user);
		// Sharing on an article the server does not have must log nothing under the share tag.
		PostDetailsAty missing = Robolectric.buildActivity(PostDetailsAty.class, new Intent().putExtra("channel_content_detail", "9999")).setup().get();
		missing.findViewById(R.id.imagev_read).performClick();
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
		final PostDetailsAty post = Robolectric.buildActivity(PostDetailsAty.class, new Intent().putExtra("channel_content_detail", "1001")).setup().get();
		final ListView recommended = post.findViewById(R.id.recommend_list);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) post.findViewById(R.id.subtitleView)).getText().length() > 0 && recommended.getAdapter().getCount() == 2;
			}
		});
		assertEquals("每天十五分钟亲子共读", ((TextView) post.findViewById(R.id.subtitleView)).getText().toString());
		// The web view's content is the article body loaded through loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) post.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL().data.contains("绘本"));

		post.findViewById(R.id.left_icon).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Collecting is checked on the server by polling the user's favorites list until
				// it contains the article id.
				return TestAccounts.post(server, "getFavoritesList.jspx?user_id=" + user, "").contains("1001");
			}
		});
		post.findViewById(R.id.imagev_read).performClick();
		// The share call logs the article title under the share tag.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("如何培养孩子的阅读习惯"));

		RecommendAdp rows = new RecommendAdp(post);
		ArrayList<RecommendBean> titles = new ArrayList<RecommendBean>();
		titles.add(new RecommendBean());
		titles.get(0).title = "读书";
		titles.add(new RecommendBean());
		rows.setRecommendList(titles);
		// Row 0 is built first and then reused as the convert view for row 1, whose title is null.
		// The text must be reset to "" rather than keep the previous title.
		View row = rows.getView(0, null, recommended);
		assertEquals("", ((TextView) rows.getView(1, row, recommended).findViewById(R.id.textView)).getText().toString());
		shadowOf(recommended).performItemClick(0);
		Intent next = shadowOf(post).getNextStartedActivity();
		assertEquals(PostDetailsAty.class.getName(), next.getComponent().getClassName());
		// Tapping the first recommendation opens the same detail screen for the next article id.
		assertEquals("1002", next.getStringExtra("channel_content_detail"));
	}

	@Test
	public void channelEditorReordersAndSavesOnLeaving() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.click(main.findViewById(R.id.img_parenting_course_add));
		assertEquals(AddChannelAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		AddChannelAty editor = Robolectric.setupActivity(AddChannelAty.class);
		GridView mine = editor.findViewById(R.id.myGridView);
		// The editor starts with seven channels in the user's grid.
		assertEquals(7, mine.getAdapter().getCount());
		// The right text button enters edit mode, after which row 0 shows its delete button and
		// row 3's text is enabled.
		editor.findViewById(R.id.right_textview).performClick();
		View locked = mine.getAdapter().getView(0, null, mine);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.btnDeleteChannel).getVisibility());
		assertTrue(mine.getAdapter().getView(3, locked, mine).findViewById(R.id.textView).isEnabled());
		((DragAdapter) mine.getAdapter()).moveItem(2, 4);
		// Leaving the editor stores the new order, and a fresh editor reads it back at the moved
		// positions.
		editor.onBackPressed();
		AddChannelAty again = Robolectric.setupActivity(AddChannelAty.class);
		GridView saved = again.findViewById(R.id.myGridView);
		assertEquals("时尚", ((ChannelItem) saved.getAdapter().getItem(2)).name);
		assertEquals("娱乐", ((ChannelItem) saved.getAdapter().getItem(4)).name);
	}
}
