package com.nordezo.jjbsmartwatch;

import android.content.Intent;
import android.os.Looper;

import com.nordezo.TestServer;
import com.nordezo.user.activity.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAtyTest {

	@Test
	public void withNoSavedAccountOpensLoginAty() throws Exception {
		TestServer.start();
		WelcomeAty welcome = Robolectric.setupActivity(WelcomeAty.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
	}
}
