package com.nordezo.jjbsmartwatch;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.AddBabyDialog;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.family.activity.FamilyAty;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.nordezo.setting.SettingAty;
import com.nordezo.sport.SportManagerAty;
import com.nordezo.view.GalleryFlow;
import com.nordezo.view.MyGridView;
import com.nordezo.watchmanage.activity.AddWatchAty;
import com.nordezo.watchmanage.activity.BabyInfoAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Replaced in setUp before each test. identity is set only by signedInWithChildren or by a
	 * test that signs in itself.
	 */
	StandInServer server;
	String identity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	/**
	 * The wait condition below includes names.length > 0, so it can only be met when at least one
	 * name is given.
	 */
	private MainActivity signedInWithChildren(String phone, String... names) throws Exception {
		identity = TestAccounts.signIn(server, phone, "secret");
		MyApp.getInstance().saveIdentity(identity);
		// Each child's watch number is the prefix with its index appended, so the first child (i =
		// 0) gets the number that callButtonShowsTheWatchNumberAndDials expects.
		for (int i = 0; i < names.length; i++) TestAccounts.addChild(server, identity, names[i], "1380000000" + i);
		// Only create() runs here, so the HTTP listener can be wrapped before start and resume
		// send the child-list requests.
		ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
		final MainActivity main = start.get();
		// The screen asks for the child list twice as it starts (onResume and the gallery's first
		// layout), and each reply selects the stored child again: a press before the last reply is
		// undone by it. The screen has settled once every child list it asked for has come.
		final int[] childLists = new int[2];
		// Every callback is forwarded to the activity's own listener. A tag-0 start is counted
		// before forwarding. A tag-0 success is counted after forwarding, so the count rises only
		// once that reply has reselected the child.
		main.httpManager.setListener(new OnQueueComplete() {
			public void onRequestStart(int tag) {
				if (tag == 0) childLists[0]++;
				main.queueCompleteListener.onRequestStart(tag);
			}

			public void onSuccess(JSONObject reply, int tag) {
				main.queueCompleteListener.onSuccess(reply, tag);
				if (tag == 0) childLists[1]++;
			}

			public void onMessage(String message, int tag) {
				main.queueCompleteListener.onMessage(message, tag);
			}

			public void onError(VolleyError error, int tag) {
				main.queueCompleteListener.onError(error, tag);
			}
		});
		// The remaining lifecycle steps run here, and resume sends the first child-list request.
		start.start().postCreate(null).resume().visible();
		// Settled means MyApp holds every named child and each tag-0 request has a matching
		// success. For example, two starts and one success keep the wait going.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return MyApp.getInstance().getBabyList().size() == names.length && names.length > 0
						&& childLists[1] == childLists[0];
			}
		});
		return main;
	}

	/** Opens the current child's info, as a tap on it in the gallery does. */
	private BabyInfoAty currentChildInfo(MainActivity main) {
		((GalleryFlow) main.findViewById(R.id.custom_gallery)).performItemClick(null, MyApp.getInstance().getCurrentBabyIndex(), 0);
		// peekNextStartedActivity leaves the intent queued, so a later getNextStartedActivity
		// still returns it. The intent is used to build and fully set up the info screen.
		return Robolectric.buildActivity(BabyInfoAty.class, shadowOf(main).peekNextStartedActivity()).setup().get();
	}

	/** The names the title's child popup lists when it opens. */
	private static String childPopupNames(MainActivity main) {
		// The click opens the popup, and the latest popup window's content view is taken to be the
		// name list.
		TestServer.click(main.findViewById(R.id.layout_main_title_info));
		ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Names are joined with single spaces and the trailing space is trimmed, giving for
		// example "小明 小红".
		String shown = "";
		for (int i = 0; i < names.getAdapter().getCount(); i++) shown += names.getAdapter().getItem(i) + " ";
		return shown.trim();
	}

	@Test
	public void removingTheCurrentChildLeavesAChildThatIsShown() throws Exception {
		// Three children are created, the last one is selected, and then it is deleted.
		final MainActivity main = signedInWithChildren("13900000057", "小明", "小红", "小刚");
		final TextView title = main.findViewById(R.id.tv_main_title_name);
		for (final String name : new String[]{"小红", "小刚"}) {
			// Each arrow press waits for the title to show the next name, so the second press is
			// not lost or merged with the first.
			TestServer.click(main.findViewById(R.id.img_gallery_right));
			TestServer.await(new Callable<Boolean>() {
				public Boolean call() {
					return name.equals(title.getText().toString());
				}
			});
		}
		final BabyInfoAty info = currentChildInfo(main);
		// Deleting is expected to finish the info screen once the server replies, which is why the
		// wait polls isFinishing.
		TestServer.click(info.findViewById(R.id.deleteButton));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		// Feeds the info screen's result code back to the main screen as an activity result.
		// getNextStartedActivity consumes the intent that launched the info screen, and that
		// intent serves as the request.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(info).getResultCode(), null);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// After the current (last) child is removed, the list must shrink to two and the
				// title must fall back to the first child.
				return MyApp.getInstance().getBabyList().size() == 2 && "小明".equals(title.getText().toString());
			}
		});
		assertEquals("小明", MyApp.getInstance().getCurrentBaby().name);
		assertEquals("小明", ((TextView) main.findViewById(R.id.tv_main_gallery_name)).getText().toString());
		// The popup must list only the remaining two children, in order.
		assertEquals("小明 小红", childPopupNames(main));
	}

	@Test
	public void childPopupListsANameChangedSinceItLastOpened() throws Exception {
		final MainActivity main = signedInWithChildren("13900000058", "小明", "小红");
		// The popup is opened once before the rename, so the final check proves it refreshes its
		// names when reopened.
		assertEquals("小明 小红", childPopupNames(main));
		final BabyInfoAty info = currentChildInfo(main);
		((EditText) info.findViewById(R.id.nameInput)).setText("大明");
		TestServer.click(info.findViewById(R.id.saveButton));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// Save is expected to end with result code 1. No result is passed back to the main
				// screen before the popup is read again.
				return shadowOf(info).getResultCode() == 1;
			}
		});
		assertEquals("大明 小红", childPopupNames(main));
	}

	@Test
	public void childrenFillTheGalleryAndTheArrowsSwitchThem() throws Exception {
		final MainActivity main = signedInWithChildren("13900000051", "小明", "小红");
		final TextView title = main.findViewById(R.id.tv_main_title_name);
		assertEquals("小明", title.getText().toString());
		GalleryFlow gallery = main.findViewById(R.id.custom_gallery);
		// Two children give three gallery items. In the no-child test, the lone item opens
		// AddWatchAty with addbaby set.
		assertEquals(3, gallery.getAdapter().getCount());
		TestServer.click(main.findViewById(R.id.img_gallery_right));
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return "小红".equals(title.getText().toString());
			}
		});
		assertEquals(1, MyApp.getInstance().getCurrentBabyIndex());
		// Family and rest data for the newly selected child's id arrive asynchronously, so the
		// test waits for both maps to contain that id.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				String child = MyApp.getInstance().getCurrentBaby().childId;
				return MyApp.getInstance().getFamilyMap().containsKey(child) && MyApp.getInstance().getRestMap().containsKey(child);
			}
		});
	}

	@Test
	public void accountWithNoChildShowsAddBabyAndTheGalleryAddsOne() throws Exception {
		identity = TestAccounts.signIn(server, "13900000052", "secret");
		MyApp.getInstance().saveIdentity(identity);
		// setupActivity runs the whole lifecycle at once. There are no child lists to count, so
		// the add-baby dialog is awaited instead.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AddBabyDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		GalleryFlow gallery = main.findViewById(R.id.custom_gallery);
		gallery.performItemClick(null, 0, 0);
		// With no children, the gallery's first item starts AddWatchAty, and the addbaby extra
		// must be true.
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(AddWatchAty.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("addbaby", false));
	}

	@Test
	public void tappingAChildOpensItsInfo() throws Exception {
		MainActivity main = signedInWithChildren("13900000053", "小明");
		GalleryFlow gallery = main.findViewById(R.id.custom_gallery);
		gallery.performItemClick(null, 0, 0);
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(BabyInfoAty.class.getName(), info.getComponent().getClassName());
		// The default of true means the assertion passes only if addbaby is present and false.
		assertFalse(info.getBooleanExtra("addbaby", true));
	}

	@Test
	public void callButtonShowsTheWatchNumberAndDials() throws Exception {
		MainActivity main = signedInWithChildren("13900000054", "小明");
		TestServer.click(main.findViewById(R.id.img_main_right_call));
		Dialog call = null;
		// Keeps the last MakeCallDialog among all shown dialogs. If none was shown, call stays
		// null and the next line throws.
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof MakeCallDialog) call = shown;
		// Shows the number the first child was given in signedInWithChildren.
		assertEquals("13800000000", ((TextView) call.findViewById(R.id.call_phone)).getText().toString());
		call.findViewById(R.id.btn_confirm).performClick();
		// Confirming must start an ACTION_CALL intent whose data is the tel: URI of that same
		// number.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000000", dial.getData().toString());
	}

	@Test
	public void sideMenuOpensFamilySportAndSettings() throws Exception {
		MainActivity main = signedInWithChildren("13900000055", "小明");
		TestServer.click(main.findViewById(R.id.iv_left_menu_avatar));
		assertTrue(main.slidingMenu.isMenuShowing());
		MyGridView grid = main.findViewById(R.id.grid_left_menu);
		// getNextStartedActivity consumes each intent, so every assertion sees the screen opened
		// by the click just before it.
		grid.performItemClick(null, 6, 0);
		assertEquals(SportManagerAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 8, 0);
		assertEquals(SettingAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestServer.click(main.findViewById(R.id.tv_left_menu_family_manager));
		assertEquals(FamilyAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A second avatar click toggles the menu closed.
		TestServer.click(main.findViewById(R.id.iv_left_menu_avatar));
		assertFalse(main.slidingMenu.isMenuShowing());
	}

	@Test
	public void tabsSwitchTheContentAndTheBadgeCountsUnreadMessages() throws Exception {
		MainActivity main = signedInWithChildren("13900000056", "小明");
		TestServer.click(main.findViewById(R.id.rb_parent));
		// The tab switch commits a fragment transaction, and it must be executed before isAdded
		// and isHidden can be checked.
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(main.parentFragment.isAdded() && !main.parentFragment.isHidden());
		TestServer.click(main.findViewById(R.id.rb_datum));
		assertEquals(SportManagerAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Injects an incoming group text through the IM client, encoded as the client's text
		// message type. One unread message must make the badge visible with "1".
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "watch-1", "watch-1", "RC:TxtMsg",
				TextMessage.obtain("你好").encode());
		final TextView badge = main.findViewById(R.id.tv_unread_count);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", badge.getText().toString());
		// Once read, the count is gone, also when the screen comes back.
		RongIMClient.getInstance().setOpenConversation(Conversation.ConversationType.GROUP, "watch-1");
		// Opening and then leaving the conversation marks it read. Idling the main looper runs the
		// work that posts, and onResume re-reads the count.
		RongIMClient.getInstance().setOpenConversation(null, null);
		shadowOf(main.getMainLooper()).idle();
		main.onResume();
		assertEquals(View.GONE, badge.getVisibility());
		// The first back press must leave the screen open and the second must finish it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}
}
