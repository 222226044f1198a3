/*
 * Drives the forgot-password flow screen by screen under Robolectric, against a server started
 * before each test, with its own phone number per test. Accounts come from TestAccounts. Each test
 * opens one page with the phone as an extra, works its controls, then asserts the next activity,
 * its extras, and what reached the app's preferences. SmsInbox takes the place of the phone's SMS
 * store, so the code page can take the code from an incoming message.
 */
package com.nordezo.user.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	/** The phone's SMS inbox, newest first. */
	public static class SmsInbox extends ContentProvider {
		final List<String> bodies = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores projection, selection and order: every body comes back, newest first, in one
		 * column named body.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
			for (String body : bodies) cursor.addRow(new Object[]{body});
			return cursor;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Inserting at 0 keeps the message just received as the first row.
			bodies.add(0, values.getAsString("body"));
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Only insert stores anything, so delete and update change nothing and report zero rows.
		 */
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	StandInServer server;
	/** The code page on screen: its countdown timer ticks for two minutes, as leaving the page does not stop it. */
	GetAuthCodeAty codePage;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		// JUnit makes a new instance for each test, so codePage is null unless that test opened
		// the code page. Cancelling keeps the timer's ticks out of later tests.
		if (codePage != null) codePage.countDownTimer.cancel();
	}

	@Test
	public void registeredNumberGoesOnToTheCode() throws Exception {
		// Compare unknownNumberGoesToRegistration, whose number is never registered.
		TestAccounts.register(server, "13900000041", "secret41");
		FindPasswordOneAty page = Robolectric.buildActivity(FindPasswordOneAty.class,
				new Intent().putExtra("phone", "13900000041")).setup().get();
		page.nextButton.performClick();
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(GetAuthCodeAty.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000041", next.getStringExtra("phone"));
	}

	@Test
	public void unknownNumberGoesToRegistration() throws Exception {
		FindPasswordOneAty page = Robolectric.buildActivity(FindPasswordOneAty.class,
				new Intent().putExtra("phone", "13900000042")).setup().get();
		page.nextButton.performClick();
		assertEquals(RegisternAty.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
		assertEquals("检测到该号码尚未注册，请您先注册！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsCodeFillsTheFieldAndSubmitGoesOn() throws Exception {
		TestAccounts.register(server, "13900000043", "secret43");
		// Kept so the code issued at registration can be told apart from the one the code page
		// requests.
		final String registrationCode = TestAccounts.code(server, "13900000043");
		ActivityController<GetAuthCodeAty> screen = Robolectric.buildActivity(GetAuthCodeAty.class,
				new Intent().putExtra("phone", "13900000043")).setup();
		// Stored before any wait, so tearDown still cancels the timer if an assertion below fails.
		final GetAuthCodeAty page = codePage = screen.get();
		// Waits for a new code on the server, so the SMS below carries the code the page
		// requested, not the stale one.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !TestAccounts.code(server, "13900000043").equals(registrationCode);
			}
		});
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		ContentValues sms = new ContentValues();
		// The code sits inside surrounding text, so the page has to pick it out of the body.
		sms.put("body", "您的验证码是" + TestAccounts.code(server, "13900000043") + "，请勿告诉他人。");
		page.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.codeInput.length() > 0;
			}
		});
		assertEquals(TestAccounts.code(server, "13900000043"), page.codeInput.getText().toString());
		page.findViewById(R.id.submit_tv).performClick();
		// This is read straight after the click, so the page must start FindPasswordTwo
		// synchronously on submit.
		Intent next = shadowOf(page).getNextStartedActivity();
		// After a pause and resume there must be exactly one observer, so the page may neither
		// lose its observer nor add a second.
		screen.pause().resume();
		assertEquals(1, shadowOf(page.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
		assertEquals(FindPasswordTwo.class.getName(), next.getComponent().getClassName());
		assertEquals(TestAccounts.code(server, "13900000043"), next.getStringExtra("code"));
	}

	@Test
	public void newPasswordIsSetAndSignsIn() throws Exception {
		TestAccounts.register(server, "13900000044", "secret44");
		// Issues a fresh code directly through the endpoint, with gender 2 where registration
		// sends 1, so FindPasswordTwo opens with it.
		TestAccounts.post(server, "childwatch/app/member/getValidateCode", "{\"account\":\"13900000044\",\"gender\":2}");
		Intent intent = new Intent().putExtra("phone", "13900000044").putExtra("code", TestAccounts.code(server, "13900000044"));
		FindPasswordTwo page = Robolectric.buildActivity(FindPasswordTwo.class, intent).setup().get();
		page.passwordInput.setText("newsecret44");
		((EditText) page.findViewById(R.id.confirmInput)).setText("newsecret44");
		page.findViewById(R.id.submitButton).performClick();
		assertEquals(MainActivity.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
		assertEquals(1, shadowOf(page).getResultCode());
		// The preference holds the password exactly as typed.
		assertEquals("newsecret44", MyApp.getInstance().getPreferences().getString("password", ""));
		assertTrue(MyApp.getInstance().getIdentity().length() > 0);
	}
}
