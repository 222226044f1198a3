/*
 * Robolectric tests of LYHttpManager's three reply routes against the server from TestServer. A
 * reply with status zero goes to onSuccess, any other status goes to onMessage with the server's
 * msg, and a failed connection goes to onError. The listener stores what it received and the tag
 * it came with, and each test waits until tag leaves -1.
 */
package com.nordezo.http.util;

import android.app.Application;

import com.android.volley.VolleyError;
import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.utils.HttpUrlUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LYHttpManagerTest {

	JSONObject success;
	String message;
	VolleyError error;
	/**
	 * -1 means no callback yet; every test posts a non-negative tag, so the change shows that a
	 * callback ran.
	 */
	int tag = -1;

	final LYHttpManager.OnQueueComplete listener = new LYHttpManager.OnQueueComplete() {
		public void onRequestStart(int requestTag) {
		}

		public void onSuccess(JSONObject obj, int requestTag) {
			success = obj;
			tag = requestTag;
		}

		public void onMessage(String msg, int requestTag) {
			message = msg;
			tag = requestTag;
		}

		public void onError(VolleyError e, int requestTag) {
			error = e;
			tag = requestTag;
		}
	};

	LYHttpManager manager;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApp);
		// No loading dialog is passed, and the manager is built on the application rather than on
		// an activity.
		manager = new LYHttpManager(app, null);
		manager.setListener(listener);
	}

	@Test
	public void statusZeroReachesOnSuccess() throws Exception {
		manager.postRequest(HttpUrlUnit.validateAccountUrl, "{\"account\":\"13800000001\"}", 7);
		TestServer.await(() -> tag != -1);
		assertNotNull(success);
		assertEquals(7, tag);
		assertEquals(0, success.getInt("isExists"));
	}

	@Test
	public void otherStatusReachesOnMessageWithItsMsg() throws Exception {
		manager.postRequest(HttpUrlUnit.loginUrl, "{\"account\":\"13800000002\",\"nickName\":\"1\",\"password\":\"x\"}", 3);
		TestServer.await(() -> tag != -1);
		assertEquals("该号码尚未注册", message);
		assertEquals(3, tag);
	}

	@Test
	public void noServerReachesOnError() throws Exception {
		// Port 1 on the loopback address normally has nothing listening, so the connection fails
		// and onError is called with tag 5.
		manager.request("http://127.0.0.1:1/childwatch/app/member/login", 5);
		TestServer.await(() -> tag != -1);
		assertNotNull(error);
		assertEquals(5, tag);
	}
}
