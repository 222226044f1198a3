/*
 * Robolectric tests for the school guardian screens and two of their dialogs, run against the
 * server from TestServer.start. setUp signs in a new account and adds one child, keeping the child
 * id so a test can read the server's rest settings directly. One test checks that
 * SchoolGuardianChildAty shows the school data and opens the editor. The editor test changes a
 * time, a switch and contacts in SchoolGuardianStudentsAty, saves, and checks the server, MyApp
 * and a reopened screen, then reads the MakeCallDialog status. The last test checks what
 * AddZoneDailog hands to its listener.
 */
package com.nordezo.timetable;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordezo.TestServer;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.AddZoneDailog;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.dialog.SetTimeDailaog;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.timetable.activity.SchoolGuardianChildAty;
import com.nordezo.timetable.activity.SchoolGuardianStudentsAty;
import com.nordezo.view.swicthbutton.SwitchButton;
import com.nordezo.view.wheel.WheelViewCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolGuardTest {

	/**
	 * Static so each test signs in with a different number, "139003" followed by 10000, 10001 and
	 * so on.
	 */
	static int next;
	StandInServer server;
	String identity;
	String child;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		identity = TestAccounts.signIn(server, "139003" + (10000 + next++), "secret");
		MyApp.getInstance().saveIdentity(identity);
		// the watch whose school data watch.json gives
		child = TestAccounts.addChild(server, identity, "小明", "13800000000");
		MyApp.getInstance().setBabyList(new ArrayList<BaByInfoBean>(LYParasJson.parseList(TestAccounts.children(server, identity), BaByInfoBean.class)));
	}

	private static void awaitText(final View root, final int id, final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) root.findViewById(id)).getText().toString().equals(text);
			}
		});
	}

	@Test
	public void childScreenShowsTheSchoolDataAndOpensTheEditor() throws Exception {
		SchoolGuardianChildAty page = Robolectric.setupActivity(SchoolGuardianChildAty.class);
		View root = page.getWindow().getDecorView();
		// The school name is awaited first, because the whole page fills from one server reply;
		// the other fields are then read without waiting.
		awaitText(root, R.id.school, "实验小学");
		// The title joins the child's name with the school name.
		assertEquals("小明的学校：实验小学", ((TextView) root.findViewById(R.id.titleText)).getText().toString());
		assertEquals("二班", ((TextView) root.findViewById(R.id.classId)).getText().toString());
		assertEquals("王老师", ((TextView) root.findViewById(R.id.number)).getText().toString());
		assertEquals("0755-83001234", ((TextView) root.findViewById(R.id.phone)).getText().toString());
		// right_textview opens the editor, which is only recorded as a started intent here.
		page.findViewById(R.id.right_textview).performClick();
		assertEquals(SchoolGuardianStudentsAty.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editorSavesTimesSwitchesAndContactsAndTheCallDialogFollows() throws Exception {
		final SchoolGuardianStudentsAty page = Robolectric.setupActivity(SchoolGuardianStudentsAty.class);
		View root = page.getWindow().getDecorView();
		// The editor loads its own copy of the settings: the teacher, class, number and a start
		// time of 08:00.
		awaitText(root, R.id.teacher, "李老师");
		assertEquals("二班", ((TextView) root.findViewById(R.id.classId)).getText().toString());
		assertEquals("20240318", ((TextView) root.findViewById(R.id.number)).getText().toString());
		assertEquals("08:00", ((TextView) root.findViewById(R.id.textOne)).getText().toString());
		SwitchButton two = page.findViewById(R.id.switchTwo);
		// switchTwo shows panelTwo when on and hides it with GONE when off, so the switch ends up
		// off before saving.
		two.setToggleOn();
		assertEquals(View.VISIBLE, page.findViewById(R.id.panelTwo).getVisibility());
		two.setToggleOff();
		assertEquals(View.GONE, page.findViewById(R.id.panelTwo).getVisibility());

		// Clicking the start time opens SetTimeDailaog, and setting both wheels to index 0 chooses
		// 00:00.
		page.findViewById(R.id.textOne).performClick();
		SetTimeDailaog times = (SetTimeDailaog) ShadowDialog.getLatestDialog();
		((WheelViewCalendar) times.findViewById(R.id.hour_wheel)).setSelection(0);
		((WheelViewCalendar) times.findViewById(R.id.minute_wheel)).setSelection(0);
		times.dismiss();
		// The main looper is idled before the label is read, so any work queued by the dismissal
		// has run.
		shadowOf(page.getMainLooper()).idle();
		assertEquals("00:00", ((TextView) page.findViewById(R.id.textOne)).getText().toString());
		((EditText) page.findViewById(R.id.phoneInput)).setText("13900000399");
		((EditText) page.findViewById(R.id.remarkInput)).setText("放学由奶奶接");
		// Saving sends the times, switches and contacts; the screen finishes once the save has
		// gone through.
		page.findViewById(R.id.right_textview).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		// The server's record is queried directly with the identity and the kept child id.
		JsonObject rest = JsonParser.parseString(TestAccounts.post(server, "childwatch/app/child/queryRest",
				"{\"identity\":\"" + identity + "\",\"childId\":\"" + child + "\"}")).getAsJsonObject();
		assertEquals("00:00", rest.get("startTime").getAsString());
		// Turning switchTwo off is saved as restMode "-1".
		assertEquals("-1", rest.get("restMode").getAsString());
		assertEquals("13900000399", rest.get("contactPhone").getAsString());
		// MyApp's rest bean must carry the same restMode as the server after the save.
		assertEquals("-1", MyApp.getInstance().getRestBean().restMode);
		// A new editor must load the saved 00:00 from the server.
		SchoolGuardianStudentsAty reopened = Robolectric.setupActivity(SchoolGuardianStudentsAty.class);
		awaitText(reopened.getWindow().getDecorView(), R.id.textOne, "00:00");

		// lessons now from 00:00 to the end time, 17:00, with no break
		new MakeCallDialog(page, "13800000000", "小明").show();
		// LocalTime.now is read when asserting, so the expected status depends on the wall clock:
		// the in_class string before 17:00, and empty from 17:00 on.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals(LocalTime.now().isBefore(LocalTime.of(17, 0)) ? page.getString(R.string.in_class) : "",
				((TextView) call.findViewById(R.id.call_status)).getText().toString());
	}

	@Test
	public void zoneDialogHandsItsChoiceToItsListener() throws Exception {
		// The zone names come from the app's own array, so the last index is whatever the
		// resources hold.
		final String[] zones = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.safe_zone_names);
		final View[] clicked = new View[1];
		// The listener only records the view it receives, so the test can check which button was
		// passed.
		AddZoneDailog dialog = new AddZoneDailog(Robolectric.setupActivity(SchoolGuardianChildAty.class), true, zones, new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = v;
			}
		});
		dialog.show();
		GridView grid = dialog.findViewById(R.id.zone_grid);
		// Picking item 1 makes getZone return the second name.
		grid.performItemClick(null, 1, 1);
		assertEquals(zones[1], dialog.getZone());
		// The last grid item reveals the text input, and getZone then returns the typed text
		// instead of a name.
		grid.performItemClick(null, zones.length - 1, 0);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.zone_input_layout).getVisibility());
		((EditText) dialog.findViewById(R.id.zone_input)).setText("外婆家");
		assertEquals("外婆家", dialog.getZone());
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirming passes the confirm button itself to the listener.
		assertEquals(R.id.btn_confirm, clicked[0].getId());
	}
}
