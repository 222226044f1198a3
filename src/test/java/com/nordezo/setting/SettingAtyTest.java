package com.nordezo.setting;

import android.content.Intent;
import android.widget.ListView;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.timetable.activity.SchoolGuardianChildAty;
import com.nordezo.user.activity.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingAtyTest {

	@Test
	public void rowsOpenTheirScreensShowATabAndSignOut() throws Exception {
		StandInServer server = TestServer.start();
		MyApp.getInstance().saveIdentity(TestAccounts.signIn(server, "13900000071", "secret"));
		SettingAty page = Robolectric.setupActivity(SettingAty.class);
		ListView menu = page.findViewById(R.id.menuList);
		shadowOf(menu).performItemClick(1);
		assertEquals(SchoolGuardianChildAty.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(menu).performItemClick(6);
		// Sign-out waits on the server, so the test awaits the started activity instead of reading
		// it at once.
		assertEquals(LoginAty.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
		assertEquals(8, shadowOf(page).getResultCode());

		// A new instance is used so the result checked below belongs only to row 5.
		SettingAty again = Robolectric.setupActivity(SettingAty.class);
		shadowOf((ListView) again.findViewById(R.id.menuList)).performItemClick(5);
		Intent result = shadowOf(again).getResultIntent();
		assertEquals(9, shadowOf(again).getResultCode());
		// The default of 0 means the extra must be present and equal to 3.
		assertEquals(3, result.getIntExtra("main_menu_tab_index", 0));
	}
}
