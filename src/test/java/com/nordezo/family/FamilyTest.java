/*
 * Robolectric tests for the family screens against the server from TestServer. Each test signs in
 * a new account with one child and drives FamilyAty, the contact pickers, AddFamilyAty or
 * TroubleRemovalAty. It checks both the screens and the server's family list, read through
 * TestAccounts posts. Activities built separately pass no results to each other here, so results
 * are fed back by hand with receiveResult. Replies arriving on other threads are waited for with
 * TestServer.await.
 */
package com.nordezo.family;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nordezo.TestServer;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.SendSMSTOFamilyDialog;
import com.nordezo.family.activity.AddFamilyAty;
import com.nordezo.family.activity.FamilyAty;
import com.nordezo.family.activity.KindredAty;
import com.nordezo.family.activity.SelectFamilyTwoAty;
import com.nordezo.family.activity.SelectFamliyAty;
import com.nordezo.family.activity.TroubleRemovalAty;
import com.nordezo.family.adapter.SortAdapter;
import com.nordezo.family.bean.FamilyBean;
import com.nordezo.family.bean.ContactBean;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

	/** The phone's contacts: 张三 and 李四, each with one number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A URI with one path segment is the contact list and gets ids 1 and 2. A longer URI
			// is one contact, whose second segment picks its name and number.
			if (uri.getPathSegments().size() == 1) {
				MatrixCursor ids = new MatrixCursor(new String[]{"_id"});
				ids.addRow(new Object[]{1});
				ids.addRow(new Object[]{2});
				return ids;
			}
			// Rows use the standard name and phone_v2 mimetypes with the value in data1. The first
			// contact's number has spaces, and the flow below expects 13900000201, the same digits
			// with the spaces gone.
			MatrixCursor data = new MatrixCursor(new String[]{"mimetype", "data1", "data2"});
			boolean first = uri.getPathSegments().get(1).equals("1");
			data.addRow(new Object[]{"vnd.android.cursor.item/name", first ? "张三" : "李四", ""});
			data.addRow(new Object[]{"vnd.android.cursor.item/phone_v2", first ? "139 0000 0201" : "13900000202", ""});
			return data;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Bumped by each setUp so every test signs in a different number: 13900210000 first, then
	 * 13900210001.
	 */
	static int next;
	StandInServer server;
	String identity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		identity = TestAccounts.signIn(server, "139002" + (10000 + next++), "secret");
		MyApp.getInstance().saveIdentity(identity);
		TestAccounts.addChild(server, identity, "小明", "13800000000");
		// The list is fetched after addChild so getCurrentBaby carries the server's childId, which
		// family() and addMember() both send.
		MyApp.getInstance().setBabyList(new ArrayList<BaByInfoBean>(LYParasJson.parseList(TestAccounts.children(server, identity), BaByInfoBean.class)));
	}

	/**
	 * Reads the server's family list for the current child, in the server's order, apart from what
	 * the screen shows.
	 */
	private JsonArray family() throws Exception {
		return JsonParser.parseString(TestAccounts.post(server, "childwatch/app/familymember/list", "{\"identity\":\"" + identity
				+ "\",\"mobile\":\"" + MyApp.getInstance().getCurrentBaby().childId + "\"}")).getAsJsonObject().getAsJsonArray("list");
	}

	private void addMember(String phone, String relation, int icon) throws Exception {
		TestAccounts.post(server, "childwatch/app/familymember/edit", "{\"identity\":\"" + identity + "\",\"childId\":\""
				+ MyApp.getInstance().getCurrentBaby().childId + "\",\"mobile\":\"" + phone + "\",\"relation\":\"" + relation + "\",\"iconIndex\":" + icon + "}");
	}

	/**
	 * The list arrives in a reply, so this waits for the adapter count. A fresh account's family
	 * already holds one member, so one added member makes two.
	 */
	private FamilyAty familyScreen(final int members) throws Exception {
		final FamilyAty page = Robolectric.setupActivity(FamilyAty.class);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) page.findViewById(R.id.lv_childtList)).getAdapter().getCount() == members;
			}
		});
		return page;
	}

	/** A row of the list as its adapter makes it, measured. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row, and measuring it gives sizes
		// without laying out the whole list.
		View row = list.getAdapter().getView(position, null, list);
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return row;
	}

	private static void choose(FamilyAty page, int row, int action) {
		// Tapping a row opens a dialog. As the first test's checks show, its item 0 puts the
		// member on top, 1 makes them admin and 2 deletes them.
		shadowOf((ListView) page.findViewById(R.id.lv_childtList)).performItemClick(row);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_albums)).performItemClick(action);
	}

	@Test
	public void familyIsListedPutOnTopMadeAdminAndDeleted() throws Exception {
		// The added member appears as row 1, below the initial one.
		addMember("13900000301", "妈妈", 1);
		FamilyAty page = familyScreen(2);
		choose(page, 1, 0);
		final ListView list = page.findViewById(R.id.lv_childtList);
		// Waits for the server's order and the adapter's first row alike, since either may lag
		// behind the other.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return family().get(0).getAsJsonObject().get("mobile").getAsString().equals("13900000301")
						&& ((FamilyBean) list.getAdapter().getItem(0)).mobile.equals("13900000301");
			}
		});
		choose(page, 0, 1);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Making row 0 admin must also clear the flag on the other member and show the
				// check mark on row 0.
				return family().get(0).getAsJsonObject().get("isDefault").getAsInt() == 1
						&& family().get(1).getAsJsonObject().get("isDefault").getAsInt() == 0
						&& row(list, 0).findViewById(R.id.family_check).getVisibility() == View.VISIBLE;
			}
		});
		View admin = row(list, 0);
		assertEquals("小明的妈妈", ((TextView) admin.findViewById(R.id.family_description)).getText().toString());
		// A positive measured width shows that the check mark takes space, not only that it is
		// marked visible.
		assertTrue(admin.findViewById(R.id.family_check).getMeasuredWidth() > 0);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.family_check).getVisibility());
		choose(page, 0, 2);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return family().size() == 1;
			}
		});
		// A nonzero size shows the add icon was laid out, not merely created.
		assertTrue(page.subIconView.getWidth() > 0 && page.subIconView.getHeight() > 0);
		page.subIconView.performClick();
		Intent add = shadowOf(page).getNextStartedActivity();
		assertEquals(AddFamilyAty.class.getName(), add.getComponent().getClassName());
		assertEquals(MyApp.getInstance().getCurrentBaby().childId, add.getStringExtra("childId"));
	}

	@Test
	public void deletingTheLastMemberIsRefused() throws Exception {
		// With only the initial member, delete must be refused with a toast and must leave one
		// member on the server.
		FamilyAty page = familyScreen(1);
		choose(page, 0, 2);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return "至少要保留一位家人".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, family().size());
	}

	@Test
	public void memberFromContactsWithRelationAndLicenseIsSavedAndInvited() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		SelectFamliyAty contacts = Robolectric.setupActivity(SelectFamliyAty.class);
		ListView sorted = contacts.findViewById(R.id.ListView);
		// After sorting, 李四 is first even though the provider gives 张三 the first id.
		assertEquals("李四", ((ContactBean) sorted.getAdapter().getItem(0)).getName());
		SortAdapter letters = new SortAdapter(contacts);
		ArrayList<ContactBean> nameless = new ArrayList<ContactBean>();
		nameless.add(new ContactBean());
		letters.setItems(nameless);
		// A contact with no name falls into the '#' section, and that section starts at position 0
		// of this one-item list.
		assertEquals('#', letters.getSectionForPosition(0));
		assertEquals(0, letters.getPositionForSection('#'));
		shadowOf(sorted).performItemClick(0);
		Intent phones = shadowOf(contacts).getNextStartedActivity();
		SelectFamilyTwoAty pick = Robolectric.buildActivity(SelectFamilyTwoAty.class, phones).setup().get();
		shadowOf((ListView) pick.findViewById(R.id.ListView)).performItemClick(1);
		assertEquals("13900000201", shadowOf(pick).getResultIntent().getStringExtra("phone"));

		final AddFamilyAty add = Robolectric.buildActivity(AddFamilyAty.class,
				new Intent().putExtra("childId", MyApp.getInstance().getCurrentBaby().childId)).setup().get();
		add.findViewById(R.id.PhoneText).performClick();
		// The picker's result is handed to AddFamilyAty by hand, paired with the intent
		// AddFamilyAty started when PhoneText was tapped.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 0, shadowOf(pick).getResultIntent());
		Dialog invite = ShadowDialog.getLatestDialog();
		assertEquals(SendSMSTOFamilyDialog.class, invite.getClass());
		// Confirming the invite comes before the SMS check at the end of the test.
		invite.findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.KindredText).performClick();
		Intent kindred = shadowOf(add).getNextStartedActivity();
		KindredAty relations = Robolectric.buildActivity(KindredAty.class, kindred).setup().get();
		shadowOf((android.widget.GridView) relations.findViewById(R.id.GridView)).performItemClick(1);
		// Item 1 of the relation grid comes back as the relation text AddFamilyAty shows.
		shadowOf(add).receiveResult(kindred, 10, shadowOf(relations).getResultIntent());
		assertEquals("妈妈", ((TextView) add.findViewById(R.id.KindredText)).getText().toString());
		add.findViewById(R.id.LicenseText).performClick();
		Intent license = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(license, 2, new Intent().putExtra("license", 1));
		// The right title button saves. The save completes on a reply, so the test waits for
		// isFinishing before reading the result.
		add.findViewById(R.id.right_textview).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		FamilyBean saved = (FamilyBean) shadowOf(add).getResultIntent().getSerializableExtra("familybean");
		assertEquals("13900000201", saved.mobile);
		assertEquals("妈妈", family().get(1).getAsJsonObject().get("relation").getAsString());
		assertEquals(1, family().get(1).getAsJsonObject().get("isDefault").getAsInt());
		assertNotNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void troubleRemovalShowsItsFourTips() throws Exception {
		TroubleRemovalAty help = Robolectric.setupActivity(TroubleRemovalAty.class);
		for (int id : new int[]{R.id.tipTextOne, R.id.tipTextTwo, R.id.tipTextThree, R.id.tipTextFour}) {
			assertEquals(true, ((TextView) help.findViewById(id)).getText().length() > 0);
		}
	}
}
