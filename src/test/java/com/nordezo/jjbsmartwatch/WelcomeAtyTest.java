package com.nordezo.jjbsmartwatch;

import android.content.Intent;
import android.os.Looper;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.user.activity.LoginAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAtyTest {

	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@Test
	public void withNoSavedAccountOpensLoginAty() throws Exception {
		Robolectric.setupActivity(WelcomeAty.class);
		// The no-account redirect is posted with a delay, so the main looper is advanced two
		// seconds before reading the started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedAccountSignsInAndOpensMain() throws Exception {
		TestAccounts.register(server, "13900000001", "secret1");
		MyApp.getInstance().saveAccount("13900000001", "secret1");
		Robolectric.setupActivity(WelcomeAty.class);
		// Sign-in is asynchronous, so the test waits for whichever activity starts next.
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MyApp.getInstance().getIdentity().isEmpty());
		// The IM token must start with the login user id followed by "@". For example, user id
		// "42" requires a token starting with "42@".
		assertEquals(MyApp.getInstance().getLoginUserId() + "@", MyApp.getInstance().getRcToken().substring(0, MyApp.getInstance().getLoginUserId().length() + 1));
	}

	@Test
	public void savedPasswordThatTheServerRefusesOpensLoginAty() throws Exception {
		TestAccounts.register(server, "13900000002", "secret2");
		MyApp.getInstance().saveAccount("13900000002", "wrong");
		Robolectric.setupActivity(WelcomeAty.class);
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
		// After a refused sign-in, the identity must be the empty string, not left over from an
		// earlier value.
		assertEquals("", MyApp.getInstance().getIdentity());
	}
}
