/*
 * Robolectric tests that drive the sport screens, SportManagerAty, SportCountAty, BabyLocationAty2
 * and BabyLocationAty, against the server that TestServer.start returns. Before each test, setUp
 * signs in a new account, stores its identity in MyApp and loads that account's one child into
 * MyApp, so every screen has a current baby. Each test then clicks views and waits on conditions
 * through TestServer.await, because the screens fill in after the server answers. It compares the
 * text, the chart points and the map state with what the server holds. pickDay and awaitText are
 * the shared steps, and pickDay needs an activity that is already set up, since it opens the
 * calendar through the title.
 */
package com.nordezo.sport;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nordezo.TestServer;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.popupwindow.CalenderPop;
import com.nordezo.view.KCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportTest {

	/**
	 * Static, so the count survives the new test instance JUnit makes for each test: sign-ins use
	 * "139001" followed by 10000, then 10001 and so on, giving every test its own account on the
	 * server.
	 */
	static int next;
	StandInServer server;
	String identity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// The identity returned here is the key that later server calls and MyApp.saveIdentity
		// take.
		identity = TestAccounts.signIn(server, "139001" + (10000 + next++), "secret");
		MyApp.getInstance().saveIdentity(identity);
		TestAccounts.addChild(server, identity, "小明", "13800000000");
		// The server's children JSON is parsed into BaByInfoBean and handed to MyApp as a new
		// ArrayList. getCurrentBaby, used later for praise counts and the month query, reads from
		// this list.
		MyApp.getInstance().setBabyList(new ArrayList<BaByInfoBean>(LYParasJson.parseList(TestAccounts.children(server, identity), BaByInfoBean.class)));
	}

	/** Picks a day in the calendar popup that the title opens. */
	private static void pickDay(SportManagerAty sport, String date) {
		// Clicking the title opens the calendar popup, and Robolectric's application shadow hands
		// back the latest popup window as that popup.
		sport.findViewById(R.id.head_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The content's second child is the KCalendar. It is first shown at the date's month, and
		// then onCalendarClick on the popup delivers the date as a tap would.
		ViewGroup content = (ViewGroup) popup.getContentView();
		((KCalendar) content.getChildAt(1)).showCalendar(date);
		((CalenderPop) popup).onCalendarClick(0, 0, date);
	}

	/**
	 * root is the decor view, so the id is looked up across the whole window. The text must match
	 * exactly, unit suffix included.
	 */
	private static void awaitText(final View root, final int id, final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) root.findViewById(id)).getText().toString().equals(text);
			}
		});
	}

	@Test
	public void dayFiguresFollowTheCalendarAndArrowsAndPraiseSticks() throws Exception {
		// Walks days with the arrows, online and offline, then checks the share toast, the praise
		// round trip and the shared text.
		final SportManagerAty sport = Robolectric.setupActivity(SportManagerAty.class);
		pickDay(sport, "2026-12-15");
		// The server holds 4200 steps and 2831 M for this day. Steps are awaited first, and
		// distance is then read at once, on the assumption that both come from the same reply.
		awaitText(sport.getWindow().getDecorView(), R.id.tv_six, "4200步");
		assertEquals("2831M", ((TextView) sport.findViewById(R.id.tv_zero)).getText().toString());
		final ListView tracks = sport.findViewById(R.id.lv_sport);
		// The track list for the picked day fills in separately and holds three entries.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return tracks.getAdapter().getCount() == 3;
			}
		});
		// leftTV and rightTV step one day in opposite directions. From the 15th, left gives 6100,
		// left again gives 0, and right returns to 6100.
		sport.findViewById(R.id.leftTV).performClick();
		awaitText(sport.getWindow().getDecorView(), R.id.tv_six, "6100步");
		// Offline, the next day shows no figures of this one.
		ConnectivityManager connectivity = (ConnectivityManager) sport.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored after the offline step.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		sport.findViewById(R.id.leftTV).performClick();
		// This is read without waiting: offline, the new day at once shows 0 steps instead of
		// keeping the previous day's 6100.
		assertEquals("0步", ((TextView) sport.findViewById(R.id.tv_six)).getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		sport.findViewById(R.id.rightTV).performClick();
		awaitText(sport.getWindow().getDecorView(), R.id.tv_six, "6100步");
		sport.findViewById(R.id.leftTV).performClick();
		// Online, that same day also reads 0 steps, because the server holds no figures for it.
		awaitText(sport.getWindow().getDecorView(), R.id.tv_six, "0步");
		View share = sport.findViewById(R.id.btn_home);
		// A positive width and height show the share button is laid out and visible before it is
		// clicked.
		assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
		share.performClick();
		// With 0 steps, sharing only shows this toast.
		assertEquals("暂无运动情况可供分享！", ShadowToast.getTextOfLatestToast());

		final TextView praises = sport.findViewById(R.id.tv_thr);
		// The expected count is computed before the click from the current baby, so a praiseCount
		// of 5 gives "6".
		final String more = "" + (MyApp.getInstance().getCurrentBaby().praiseCount + 1);
		sport.findViewById(R.id.iv_four).performClick();
		// The praised flag on MyApp's current baby flips to 1 once the server accepts the praise.
		// Only then are the label and the server record checked.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return MyApp.getInstance().getCurrentBaby().praised == 1;
			}
		});
		assertEquals(more, praises.getText().toString());
		// The raw children JSON from the server must carry "praised":1, so the praise was stored
		// and not only shown.
		assertTrue(TestAccounts.children(server, identity).contains("\"praised\":1"));
		sport.findViewById(R.id.rightTV).performClick();
		awaitText(sport.getWindow().getDecorView(), R.id.tv_six, "6100步");
		sport.findViewById(R.id.btn_home).performClick();
		// The first log entry under the OnekeyShare tag holds the shared content, which must
		// include the day's 6100 steps.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("6100"));
	}

	@Test
	public void monthChartShowsTheDailyStepsTheServerGives() throws Exception {
		SportManagerAty sport = Robolectric.setupActivity(SportManagerAty.class);
		// tv_nine only records the start of SportCountAty under Robolectric, so the test builds
		// that activity from the recorded intent.
		sport.findViewById(R.id.tv_nine).performClick();
		Intent count = shadowOf(sport).getNextStartedActivity();
		assertEquals(SportCountAty.class.getName(), count.getComponent().getClassName());
		final SportCountAty page = Robolectric.buildActivity(SportCountAty.class, count).setup().get();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((CombinedChart) page.findViewById(R.id.sportcount_chart)).getData() != null;
			}
		});
		// The current month in Locale.US, for example "2026-12", is the period the chart asks for
		// on opening.
		String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		// The same month query is sent straight to the server, and its "list" array gives one
		// value per day.
		JsonArray days = JsonParser.parseString(TestAccounts.post(server, "childwatch/app/child/queryMonthSport",
				"{\"babyId\":\"" + MyApp.getInstance().getCurrentBaby().childId + "\",\"date\":\"" + month + "\"}"))
				.getAsJsonObject().getAsJsonArray("list");
		List<Entry> points = ((CombinedChart) page.findViewById(R.id.sportcount_chart)).getData().getLineData().getDataSets().get(0).getYVals();
		// Each chart point's x index selects the server's value for that day, and the point's y
		// value truncated to int must equal it.
		for (Entry point : points) assertEquals(days.get(point.getXIndex()).getAsInt(), (int) point.getVal());
	}

	@Test
	public void trackEntryOpensTheReplayWhichPlaysToTheEnd() throws Exception {
		SportManagerAty sport = Robolectric.setupActivity(SportManagerAty.class);
		// Picks the day whose three tracks are known, then opens the first track's replay.
		pickDay(sport, "2026-12-15");
		final ListView tracks = sport.findViewById(R.id.lv_sport);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return tracks.getAdapter().getCount() == 3;
			}
		});
		tracks.performItemClick(null, 0, 0);
		Intent replay = shadowOf(sport).getNextStartedActivity();
		assertEquals(BabyLocationAty2.class.getName(), replay.getComponent().getClassName());
		// The controller is kept so the replay screen can be destroyed at the end.
		ActivityController<BabyLocationAty2> replayScreen = Robolectric.buildActivity(BabyLocationAty2.class, replay).setup();
		final BabyLocationAty2 page = replayScreen.get();
		final SeekBar bar = page.findViewById(R.id.share_trace);
		// The seek bar's maximum is 3 for this track.
		assertEquals(3, bar.getMax());
		// trianglebutton starts playback, which must advance the bar to its maximum and clear
		// playing by itself.
		page.findViewById(R.id.trianglebutton).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() == 3 && !page.playing;
			}
		});
		// After a full replay, four markers are on the map.
		assertEquals(4, page.map.getMapScreenMarkers().size());
		bar.setProgress(1);
		// Moving the bar back to 1 cuts the drawn line to a single point.
		assertEquals(1, page.trackLine.points.size());
		replayScreen.pause().stop().destroy();
		// Destroying the screen must clear the static activeContext, or the finished activity
		// would stay reachable from it.
		assertEquals(null, BabyLocationAty2.activeContext);
	}

	@Test
	public void trackScreenCentresOnTheSavedPlaceAndQueriesThePickedDay() throws Exception {
		// The test checks the camera's longitude against 114.1, the second value saved.
		MyApp.getInstance().saveLocation("22.5", "114.1");
		ActivityController<BabyLocationAty> screen = Robolectric.buildActivity(BabyLocationAty.class).setup();
		final BabyLocationAty page = screen.get();
		// The map opens centred on the saved place, compared within 1e-9.
		assertEquals(114.1, page.aMap.getCameraPosition().target.longitude, 1e-9);
		((KCalendar) ((ViewGroup) page.calendarPop.getContentView()).getChildAt(1)).showCalendar("2026-12-15");
		page.calendarPop.onCalendarClick(0, 0, "2026-12-15");
		// Picking the day queries its track, and at least one point must arrive.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.points.size() > 0;
			}
		});
		screen.pause().stop().destroy();
		// Destroying the screen must clear the static appContext.
		assertEquals(null, BabyLocationAty.appContext);
	}
}
