package com.nordezo.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.fragment.ShopFragment;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.shop.activity.ShopDeatail;
import com.nordezo.shop.activity.ShopListty;
import com.nordezo.view.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		MyApp.getInstance().setCity("深圳市");
		MyApp.getInstance().setAddress("深圳市福田区北纬22.5431东经114.0579");
	}

	private static void awaitRows(final ListView list, final int rows) throws Exception {
		// The adapter may not be set yet, so a null adapter counts as not ready.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void shopTabListsProductsThatOpenTheirPages() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.click(main.findViewById(R.id.rb_shop));
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.shop_name)).getText().toString());
		ListView products = main.findViewById(R.id.shop_play_list);
		awaitRows(products, 2);
		TextView price = products.getAdapter().getView(0, null, products).findViewById(R.id.price);
		// The price is shown with a currency sign and one decimal, so 399 is shown as "￥399.0".
		assertEquals("￥399.0", price.getText().toString());
		products.performItemClick(null, 1, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDeatail.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.example.com/products/strap", page.getStringExtra("shop_url"));
		ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// A large scroll offset must switch the title bar to the colorPrimary_alpha color.
		shop.onScroll(10000);
		assertEquals(main.getResources().getColor(R.color.colorPrimary_alpha),
				((ColorDrawable) main.findViewById(R.id.shop_title_bar).getBackground()).getColor());
	}

	@Test
	public void loadingShowsUntilTheReplyAndEndsOfflineOrWhenTheTabsViewIsGone() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rb_shop).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// The loading dialog is showing as soon as the tab is opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoaddingDialog && ShadowDialog.getLatestDialog().isShowing());
		ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The fragment is removed while its request is in flight, and the sleep and idle let the
		// reply arrive and be handled with no view present.
		main.getSupportFragmentManager().beginTransaction().remove(shop).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		// With no active network, a new shop fragment must end loading at once, with the dialog
		// hidden and no animation on the loading view.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ShopFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(main.findViewById(R.id.shop_loading).getAnimation());
	}

	@Test
	public void categoryOpensTheDealsOfTheCityFound() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.click(main.findViewById(R.id.rb_shop));
		main.getSupportFragmentManager().executePendingTransactions();
		MyGridView types = main.findViewById(R.id.shop_type_grid);
		types.performItemClick(null, 2, 0);
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopListty.class.getName(), category.getComponent().getClassName());
		// The third category item passes its type name as the shoptype extra.
		assertEquals("电影", category.getStringExtra("shoptype"));

		ShopListty deals = Robolectric.buildActivity(ShopListty.class, category).setup().get();
		ListView list = deals.findViewById(R.id.shop_listview);
		// The category screen fetches deals for the city set in setUp and must list two.
		awaitRows(list, 2);
		list.performItemClick(null, 0, 0);
		// Tapping the first deal passes that deal's URL in the shop_url extra.
		assertEquals("http://www.nuomi.com/shop/7001?cid=openapi", shadowOf(deals).getNextStartedActivity().getStringExtra("shop_url"));
	}

	@Test
	public void cityWithNoDealsListsNone() throws Exception {
		MyApp.getInstance().setCity("上海市");
		final ShopListty deals = Robolectric.buildActivity(ShopListty.class, new Intent().putExtra("shoptype", "电影")).setup().get();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// Loading ends for a city with no deals without showing a toast and with an empty
				// list.
				return !deals.loadingDialog.isShowing();
			}
		});
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) deals.findViewById(R.id.shop_listview)).getAdapter().getCount());
	}

	@Test
	public void detailLoadsWebPagesOnly() throws Exception {
		ShopDeatail page = Robolectric.buildActivity(ShopDeatail.class, new Intent().putExtra("shop_url", "https://shop.example.com/a")).setup().get();
		// An https URL is loaded into the web view, while a URL with another scheme leaves the web
		// view with nothing loaded.
		assertEquals("https://shop.example.com/a", shadowOf((WebView) page.findViewById(R.id.shop_webview)).getLastLoadedUrl());
		ShopDeatail other = Robolectric.buildActivity(ShopDeatail.class, new Intent().putExtra("shop_url", "ftp://x")).setup().get();
		assertNull(shadowOf((WebView) other.findViewById(R.id.shop_webview)).getLastLoadedUrl());
	}
}
