/*
 * Robolectric tests for signing in and out, each run against a new server from TestServer.start. A
 * test registers its own number first, so no account is shared between tests. A good password must
 * store the phone and password in MyApp's preferences and open MainActivity, while a bad one shows
 * the server's message. LoginTwoAty fills the phone from its intent. Signing out from the side
 * menu, and a kicked-offline report from RongIMClient, must both end on LoginAty.
 */
package com.nordezo.user.activity;

import android.content.Intent;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@Test
	public void signInSavesTheAccountAndOpensMain() throws Exception {
		TestAccounts.register(server, "13900000011", "secret11");
		LoginAty login = Robolectric.setupActivity(LoginAty.class);
		login.phoneInput.setText("13900000011");
		login.passwordInput.setText("secret11");
		login.loginButton.performClick();
		// The next screen starts only after the server answers, so the started intent is awaited.
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000011", MyApp.getInstance().getPreferences().getString("phone", ""));
		assertEquals("secret11", MyApp.getInstance().getPreferences().getString("password", ""));
		// LoginAty finishes itself so it does not stay behind MainActivity.
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		TestAccounts.register(server, "13900000012", "secret12");
		LoginAty login = Robolectric.setupActivity(LoginAty.class);
		login.phoneInput.setText("13900000012");
		login.passwordInput.setText("nope");
		login.loginButton.performClick();
		// The toast appears only after the server's reply, so the test waits for any toast before
		// comparing its text.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The toast carries the server's own message for a wrong password.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", MyApp.getInstance().getIdentity());
	}

	@Test
	public void loginTwoSignsInTheRegisteredPhone() throws Exception {
		TestAccounts.register(server, "13900000013", "secret13");
		// The "phone" extra is what LoginTwoAty puts into its phone field.
		Intent intent = new Intent().putExtra("phone", "13900000013");
		LoginTwoAty login = Robolectric.buildActivity(LoginTwoAty.class, intent).setup().get();
		assertEquals("13900000013", login.phoneInput.getText().toString());
		login.passwordInput.setText("secret13");
		login.loginButton.performClick();
		assertEquals(MainActivity.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signOutFromTheSideMenuClosesMainAndOpensLogin() throws Exception {
		// MainActivity is set up without a sign-in in this test.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tv_left_menu_loginout).performClick();
		// Signing out finishes MainActivity before the login screen starts.
		assertTrue(main.isFinishing());
		assertEquals(LoginAty.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedInElsewhereShowsTheToastAndOpensLogin() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		// Reporting the kicked-offline status through the RongIMClient instance reaches the app's
		// connection listener, which must open login and toast the str_rong_kicked_offline text.
		RongIMClient.getInstance().reportConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		assertEquals(LoginAty.class.getName(), TestServer.awaitStartedActivity().getComponent().getClassName());
		assertEquals(MyApp.getInstance().getString(R.string.str_rong_kicked_offline), ShadowToast.getTextOfLatestToast());
	}
}
