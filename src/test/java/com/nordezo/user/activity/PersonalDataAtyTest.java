/*
 * Robolectric tests for the profile screen PersonalDataAty against the server from
 * TestServer.start. There is no @Before: each test first calls profileOf, which sets the server
 * and identity fields that serverProfile and save read, so those two only work after it. The
 * profile is stored on the server before the screen opens, so the screen shows it from the server.
 * save clicks the save button, waits for the screen to finish and reads the stored profile back.
 * The age field carries the sex: the stored age 2 shows as 女, and choosing 男 saves age 1.
 */
package com.nordezo.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.AreaDaiLog;
import com.nordezo.family.activity.KindredAty;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.view.wheel.WheelViewCalendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataAtyTest {

	StandInServer server;
	String identity;

	/** The profile screen of a signed-in parent whose saved profile has this name, a woman's in Beijing, once shown. */
	private PersonalDataAty profileOf(String phone, final String name) throws Exception {
		server = TestServer.start();
		identity = TestAccounts.signIn(server, phone, "secret");
		MyApp.getInstance().saveIdentity(identity);
		// The profile is stored directly on the server with age 2, which the screen shows as 女,
		// and a three-part address.
		TestAccounts.post(server, "childwatch/app/member/modifyMyInfo", "{\"identity\":\"" + identity
				+ "\",\"name\":\"" + name + "\",\"address\":\"北京市 北京市 东城区\",\"age\":2}");
		final PersonalDataAty page = Robolectric.setupActivity(PersonalDataAty.class);
		// The screen fills from the server after opening, so the name is the sign that the load is
		// done.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(((EditText) page.findViewById(R.id.nickname_edit)).getText().toString());
			}
		});
		return page;
	}

	/**
	 * Returns the raw JSON of the server's stored profile for the current identity.
	 */
	private String serverProfile() throws Exception {
		return TestAccounts.post(server, "childwatch/app/member/queryMyInfo", "{\"identity\":\"" + identity + "\"}");
	}

	/** Saves the screen's profile and, once the screen closes, returns the profile as the server keeps it. */
	private String save(final PersonalDataAty page) throws Exception {
		// The screen finishes only after the save reply, so reading the server afterwards sees the
		// saved values.
		page.findViewById(R.id.personal_data_save_btn).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		return serverProfile();
	}

	@Test
	public void profileShowsAndSavesNameSexAreaAndFamilyIcon() throws Exception {
		final PersonalDataAty page = profileOf("13900000031", "小明妈妈");
		final EditText nickname = page.findViewById(R.id.nickname_edit);
		final TextView sex = page.findViewById(R.id.sex_text);
		final TextView area = page.findViewById(R.id.area_text);
		assertEquals("女", sex.getText().toString());
		assertEquals("北京市 北京市 东城区", area.getText().toString());

		nickname.setText("小明爸爸");
		// The sex text opens a popup, and its male item changes the text at once.
		sex.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.pop_male).performClick();
		assertEquals("男", sex.getText().toString());

		area.performClick();
		// The area dialog has three wheels that fill one after another: each list is awaited,
		// since it loads after the previous selection.
		final AreaDaiLog areaDialog = (AreaDaiLog) ShadowDialog.getLatestDialog();
		final WheelViewCalendar province = areaDialog.findViewById(R.id.wheel_province);
		final WheelViewCalendar city = areaDialog.findViewById(R.id.wheel_city);
		final WheelViewCalendar district = areaDialog.findViewById(R.id.wheel_district);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return province.getAdapter().getCount() == 3;
			}
		});
		// Index 2 of the three provinces, then index 1 of two cities and index 2 of three
		// districts, give "广东省 深圳市 南山区".
		province.setSelection(2);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return city.getAdapter().getCount() == 2;
			}
		});
		city.setSelection(1);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return district.getAdapter().getCount() == 3;
			}
		});
		district.setSelection(2);
		areaDialog.findViewById(R.id.pop_confirm).performClick();
		assertEquals("广东省 深圳市 南山区", area.getText().toString());

		page.findViewById(R.id.user_avatar).performClick();
		ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_albums);
		// The third sheet item opens KindredAty to pick a family icon.
		shadowOf(sheet).performItemClick(2);
		Intent kindred = shadowOf(page).getNextStartedActivity();
		assertEquals(KindredAty.class.getName(), kindred.getComponent().getClassName());
		// A result with code 10 and select_kindred 0 makes the screen upload that icon. MyApp's
		// headUrl then points under the server's childwatch/image/ path.
		shadowOf(page).receiveResult(kindred, 10, new Intent().putExtra("select_kindred", 0));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return MyApp.getInstance().getUserInfo().headUrl.startsWith(server.getUrl() + "childwatch/image/");
			}
		});

		JsonObject saved = JsonParser.parseString(save(page)).getAsJsonObject();
		assertEquals("小明爸爸", saved.get("name").getAsString());
		// Choosing male saves age 1.
		assertEquals(1, saved.get("age").getAsInt());
		assertEquals("广东省 深圳市 南山区", saved.get("address").getAsString());
		// The saved headUrl is the uploaded one that MyApp holds.
		assertEquals(MyApp.getInstance().getUserInfo().headUrl, saved.get("headUrl").getAsString());
	}

	@Test
	public void aLateProfileKeepsTheUploadedIconAndTheSexAndACancelledPickerStartsNothing() throws Exception {
		final PersonalDataAty page = profileOf("13900000032", "小红妈妈");
		final EditText nickname = page.findViewById(R.id.nickname_edit);
		page.findViewById(R.id.user_avatar).performClick();
		ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_albums);
		// The second item opens a picker. Its cancelled result must start nothing.
		shadowOf(sheet).performItemClick(1);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// The sheet found at the first opening is clicked again, so the test relies on the avatar
		// click reshowing that same list.
		page.findViewById(R.id.user_avatar).performClick();
		shadowOf(sheet).performItemClick(0);
		Intent camera = shadowOf(page).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent carries no data URI.
		assertNull(camera.getData());
		shadowOf(page).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(page).getNextStartedActivity());
		// Both cancellations pass without a single toast.
		assertEquals(0, ShadowToast.shownToastCount());

		page.findViewById(R.id.user_avatar).performClick();
		shadowOf(sheet).performItemClick(2);
		// select_kindred 1 uploads a second icon, and its URL is kept to compare after saving.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 10, new Intent().putExtra("select_kindred", 1));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.userInfo.headUrl.startsWith(server.getUrl() + "childwatch/image/");
			}
		});
		String uploaded = page.userInfo.headUrl;
		// The stored profile, still with the old headUrl and age 2, is delivered late through
		// httpCallback. The save below must keep the uploaded icon and the sex rather than take
		// them from this late reply.
		page.httpCallback.onSuccess(new JSONObject(serverProfile()), 0);
		nickname.setText("小红爸爸");
		JsonObject saved = JsonParser.parseString(save(page)).getAsJsonObject();
		assertEquals("小红爸爸", saved.get("name").getAsString());
		assertEquals(2, saved.get("age").getAsInt());
		assertEquals(uploaded, saved.get("headUrl").getAsString());
	}
}
