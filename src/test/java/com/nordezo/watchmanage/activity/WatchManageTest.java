/*
 * Tests the pages that add a child's watch and that rename, re-number or remove a child, against a
 * server started before each test. Each test signs in through TestAccounts, saves that identity in
 * the app, and fills and clicks the page's views. It then reads the account's child list back from
 * the server with children() to see what was stored.
 */
package com.nordezo.watchmanage.activity;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nordezo.TestServer;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchManageTest {

	StandInServer server;
	/**
	 * Set at the start of each test, before children() reads it.
	 */
	String identity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	private JsonArray children() throws Exception {
		return JsonParser.parseString(TestAccounts.children(server, identity)).getAsJsonArray();
	}

	@Test
	public void addWatchBindsANewChildAndReturnsOne() throws Exception {
		identity = TestAccounts.signIn(server, "13900000061", "secret");
		// Saved before the page is built, so the session is in place when the page starts.
		MyApp.getInstance().saveIdentity(identity);
		final AddWatchAty page = Robolectric.buildActivity(AddWatchAty.class, new Intent().putExtra("addbaby", true)).setup().get();
		((EditText) page.findViewById(R.id.nameInput)).setText("小刚");
		((EditText) page.findViewById(R.id.phoneInput)).setText("13811112222");
		page.findViewById(R.id.saveButton).performClick();
		// Saving ends with the page finishing, so the test waits for that before checking the
		// result and the server.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		assertEquals(1, shadowOf(page).getResultCode());
		// The added child is read back at index 0 with the name and watch number typed in.
		assertEquals("小刚", children().get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("13811112222", children().get(0).getAsJsonObject().get("phone").getAsString());
	}

	@Test
	public void babyInfoRenamesChangesTheSimAndRemoves() throws Exception {
		identity = TestAccounts.signIn(server, "13900000062", "secret");
		MyApp.getInstance().saveIdentity(identity);
		TestAccounts.addChild(server, identity, "小刚", "13811113333");
		// BabyInfoAty is opened without extras, so the child it edits is first put in the app's
		// baby list, parsed from the server's list.
		MyApp.getInstance().setBabyList(new ArrayList<BaByInfoBean>(LYParasJson.parseList(children().toString(), BaByInfoBean.class)));
		final BabyInfoAty page = Robolectric.setupActivity(BabyInfoAty.class);
		((EditText) page.findViewById(R.id.nameInput)).setText("小强");
		((EditText) page.findViewById(R.id.phoneInput)).setText("13811114444");
		page.findViewById(R.id.saveButton).performClick();
		// The wait ends only when the server shows both the new number and the new name.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return children().get(0).getAsJsonObject().get("phone").getAsString().equals("13811114444")
						&& children().get(0).getAsJsonObject().get("name").getAsString().equals("小强");
			}
		});
		// The save sets result 1 before the delete below.
		assertEquals(1, shadowOf(page).getResultCode());
		page.findViewById(R.id.deleteButton).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		// Delete finishes the page and leaves the account with no children.
		assertEquals(0, children().size());
	}
}
