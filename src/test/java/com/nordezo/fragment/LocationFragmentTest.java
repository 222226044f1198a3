/*
 * Robolectric tests for MainActivity's location tab. Each test signs in its own phone number, adds
 * one child per watch number given, opens MainActivity and waits for the child list. As these
 * tests expect, watch 13800000000 reports at 08:30, 13800000001 reports at 10:15 and shows the
 * not-worn bottom panel, and 13899999999 has no report. The checks cover the values kept in MyApp,
 * the panel's views, the buttons and the take-off broadcast.
 */
package com.nordezo.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.dialog.SelectMapDailog;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.Constant;
import com.nordezo.view.RoundProgressBar;
import com.nordezo.watchmanage.activity.AddWatchAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

	StandInServer server;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	/** A signed-in parent whose children wear the watches with these numbers, on the location tab. */
	private void open(String phone, String... watches) throws Exception {
		// A distinct phone number per test keeps one test's children out of another's account.
		String identity = TestAccounts.signIn(server, phone, "secret");
		MyApp.getInstance().saveIdentity(identity);
		// Children are named by index, so two watches give 宝贝0 and 宝贝1.
		for (int i = 0; i < watches.length; i++) TestAccounts.addChild(server, identity, "宝贝" + i, watches[i]);
		main = Robolectric.setupActivity(MainActivity.class);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until MainActivity has loaded the list from the server, with one entry per
				// watch added.
				return MyApp.getInstance().getBabyList().size() == watches.length;
			}
		});
	}

	private void awaitText(final int id, final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(id)).getText().toString().contains(text);
			}
		});
	}

	@Test
	public void phonesPositionIsKeptWithItsAddress() throws Exception {
		open("13900000081", "13800000000");
		// The wait ends only when MyApp holds both a latitude and an address.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !MyApp.getInstance().getLatitude().isEmpty() && !MyApp.getInstance().getAddress().isEmpty();
			}
		});
		assertEquals("22.543099", MyApp.getInstance().getLatitude());
		assertEquals("114.057868", MyApp.getInstance().getLongitude());
		assertEquals("深圳市", MyApp.getInstance().getCity());
		assertTrue(MyApp.getInstance().getAddress().startsWith("深圳市福田区"));
	}

	@Test
	public void childsReportShowsOnThePanel() throws Exception {
		open("13900000082", "13800000000");
		awaitText(R.id.location_time, "2026-12-15 08:30:00");
		awaitText(R.id.location_address, "附近");
		assertEquals(View.VISIBLE, main.findViewById(R.id.location_panel).getVisibility());
		assertEquals(main.getResources().getStringArray(R.array.location_types)[0],
				((TextView) main.findViewById(R.id.baby_name)).getText().toString());
		assertEquals(80, ((RoundProgressBar) main.findViewById(R.id.location_p_bar)).getProgress());
		// A later phone fix leaves the child's position and address on the panel, and one avatar a child.
		final LocationFragment tab = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		LatLng child = tab.currentLatLng;
		String address = ((TextView) main.findViewById(R.id.location_address)).getText().toString();
		// The one-second idle runs what this location update posted before the checks. Only
		// MyApp's own position takes the update's latitude of 23.1.
		tab.onLocationChanged(new AMapLocation(23.1, 113.2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(child, tab.currentLatLng);
		assertEquals(address, ((TextView) main.findViewById(R.id.location_address)).getText().toString());
		assertEquals(23.1, MyApp.getInstance().getCurrentLatLng().latitude, 0);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !tab.babyBitmaps.isEmpty();
			}
		});
		tab.new SaveBitMapTask().run();
		tab.new SaveBitMapTask().run();
		assertEquals(1, tab.babyBitmaps.size());
	}

	@Test
	public void childWithoutAReportShowsNoLocation() throws Exception {
		open("13900000083", "13899999999");
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// With no report, the loading view becomes visible and the panel stays hidden.
				return main.findViewById(R.id.location_loading).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.location_panel).getVisibility());
	}

	@Test
	public void locateNowFetchesAFreshReport() throws Exception {
		open("13900000084", "13800000000");
		awaitText(R.id.location_time, "2026-12-15 08:30:00");
		main.findViewById(R.id.btn_locate).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the time shown no longer starts with the old report's minute.
				return !((TextView) main.findViewById(R.id.location_time)).getText().toString().startsWith("2026-12-15 08:30");
			}
		});
	}

	@Test
	public void buttonsOpenTheDialogsAndTheListSwitchesTheChild() throws Exception {
		open("13900000085", "13800000000", "13800000001");
		main.findViewById(R.id.btn_silent_call).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MakeCallDialog);
		main.findViewById(R.id.more_map).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectMapDailog);
		ListView children = main.findViewById(R.id.location_listView);
		// TestServer.click runs the tap's posted work before the started activity is read.
		TestServer.click(main.findViewById(R.id.btn_main_left));
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(AddWatchAty.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("addbaby", false));
		// A null view is allowed here. The click at position 1 makes the second child current, and
		// that child's report at 10:15 then reaches the panel.
		children.performItemClick(null, 1, 0);
		assertEquals(1, MyApp.getInstance().getCurrentBabyIndex());
		awaitText(R.id.location_time, "2026-12-15 10:15:00");
	}

	@Test
	public void watchNotWornShowsTheBottomPanel() throws Exception {
		open("13900000087", "13800000001");
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.bottom_panel).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void takeOffMessageShowsTheBottomPanel() throws Exception {
		open("13900000086", "13800000000");
		awaitText(R.id.location_time, "2026-12-15 08:30:00");
		// The panel is hidden before the broadcast, so the wait below shows the broadcast brought
		// it up.
		assertEquals(View.GONE, main.findViewById(R.id.bottom_panel).getVisibility());
		// Sent as an app-wide broadcast; this test expects message_type 1 to show the panel.
		main.sendBroadcast(new Intent(Constant.takeOffAction).putExtra("message_type", 1));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.bottom_panel).getVisibility() == View.VISIBLE;
			}
		});
	}
}
