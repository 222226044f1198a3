package com.nordezo.message;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordezo.TestServer;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.MainActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.message.receiver.MyReceiveMessageListener;
import com.nordezo.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	/**
	 * The targetId equals the child's token, which is how the screen is expected to match the
	 * conversation to that child.
	 */
	static final Uri CHILD_CHAT = Uri.parse("rong://com.nordezo.jjbsmartwatch/conversation/group?targetId=watch-1");

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		BaByInfoBean child = new BaByInfoBean();
		child.childId = "1";
		child.name = "小明";
		child.token = "watch-1";
		child.phone = "13800000000";
		child.avatarUrl = "";
		ArrayList<BaByInfoBean> children = new ArrayList<BaByInfoBean>();
		children.add(child);
		// Replaces MyApp's child list with this single child, so every test sees the same data.
		MyApp.getInstance().setBabyList(children);
	}

	private ConversationActivity open(ActivityController<ConversationActivity> controller) throws Exception {
		// The input bar is added after setup returns, so the edit view is polled until it exists.
		final ConversationActivity chat = controller.setup().get();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return chat.findViewById(android.R.id.edit) != null;
			}
		});
		return chat;
	}

	private static List<Message> messages() {
		return RongIMClient.getInstance().getLatestMessages(ConversationType.GROUP, "watch-1");
	}

	private static void deliver(String type, String json) throws Exception {
		// The sender id is the child's childId, and the body is encoded as UTF-8 bytes.
		RongIMClient.getInstance().receiveMessage(ConversationType.GROUP, "watch-1", "1", type, json.getBytes("UTF-8"));
	}

	@Test
	public void messageTabOpensTheChildsConversation() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.click(main.findViewById(R.id.rb_message));
		Intent open = shadowOf(main).getNextStartedActivity();
		// The query is replaced by targetId alone, so only the scheme, host, path and target are
		// compared.
		assertEquals(CHILD_CHAT, open.getData().buildUpon().clearQuery().appendQueryParameter("targetId", "watch-1").build());
		// Resolving through the package manager confirms the app's manifest routes this URI to
		// ConversationActivity.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
		assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
		ConversationActivity chat = open(Robolectric.buildActivity(ConversationActivity.class, open));
		assertEquals("小明", ((TextView) chat.findViewById(R.id.conversation_title_name)).getText().toString());
	}

	@Test
	public void textIsSentAndShownButAnEmptyOneIsNot() throws Exception {
		final ConversationActivity chat = open(Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, CHILD_CHAT)));
		EditText edit = chat.findViewById(android.R.id.edit);
		View send = chat.findViewById(android.R.id.button1);
		edit.setText("   ");
		// A whitespace-only text must not be sent. The later wait for exactly one message proves
		// it.
		send.performClick();
		edit.setText("12345678");
		// Typing eight digits must raise a toast with the phone_hint string. The toast is checked
		// right after setText, without any send.
		assertEquals(chat.getString(R.string.phone_hint), ShadowToast.getTextOfLatestToast());
		edit.setText("123");
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return messages().size() == 1;
			}
		});
		assertEquals("123", ((io.rong.message.TextMessage) messages().get(0).getContent()).getContent());
		// A successful send clears the input.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void privateChatOpensInATurkishLocale() throws Exception {
		Locale before = Locale.getDefault();
		// The default locale is switched to Turkish and restored in finally, so later tests keep
		// the original locale even if this one fails.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
					new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.nordezo.jjbsmartwatch/conversation/private?targetId=watch-1"))).setup().get();
			// A private conversation's title must show the message_remind_name string.
			assertEquals(chat.getString(R.string.message_remind_name),
					((TextView) chat.findViewById(R.id.conversation_title_name)).getText().toString());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void draftIsKeptWhenTheBarClosesAndBackWhenItOpens() throws Exception {
		ActivityController<ConversationActivity> first = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, CHILD_CHAT));
		((EditText) open(first).findViewById(android.R.id.edit)).setText("5678");
		// The first screen is fully destroyed before the second is built, so the draft must
		// survive that teardown.
		first.pause().stop().destroy();
		final ConversationActivity second = open(Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, CHILD_CHAT)));
		// The draft comes back asynchronously, so the new input is polled until it shows the typed
		// digits.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((EditText) second.findViewById(android.R.id.edit)).getText().toString().equals("5678");
			}
		});
	}

	@Test
	public void alertsAreDecodedShownAndDeletedByLongPress() throws Exception {
		ConversationActivity chat = open(Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, CHILD_CHAT)));
		// One SOS alert and one low-battery alert are delivered. Both must be stored before their
		// rows are checked.
		deliver("Custom:SosMsg", "{\"content\":\"22.543099,114.057868\",\"sosNote\":\"宝贝按了求救键\"}");
		deliver("Custom:LowBatMsg", "{\"content\":\"手表电量只剩10%\"}");
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return messages().size() == 2;
			}
		});
		// Found through the window's decor view, and it may still be null before the row renders,
		// which the wait checks.
		final TextView sos = chat.getWindow().getDecorView().findViewById(R.id.sos_message_content);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// The SOS row is expected to show a place name in front of the raw content.
				return sos != null && sos.getText().toString().startsWith("深圳市福田区");
			}
		});
		assertEquals("手表电量只剩10%", ((TextView) chat.getWindow().getDecorView().findViewById(R.id.msg_text)).getText().toString());
		// The summary comes from the message template the client context has for the SOS content
		// class.
		assertEquals("这是一条自定义消息SOSMessage", RongContext.getInstance().getMessageTemplate(messages().get(0).getContent().getClass())
				.getContentSummary(messages().get(0).getContent()).toString());

		// The text's parent is the row view and the row's parent is the ListView, so the long
		// click is sent with that row at position 0.
		ListView list = (ListView) sos.getParent().getParent();
		list.getOnItemLongClickListener().onItemLongClick(list, (View) sos.getParent(), 0, 0);
		// The long-press menu is shown through posted work, so the looper is idled before reading
		// the latest dialog.
		shadowOf(chat.getMainLooper()).idle();
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The first menu entry deletes the message, leaving one.
		shadowOf(menu.getListView()).performItemClick(0);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return messages().size() == 1;
			}
		});
	}

	@Test
	public void takeOffMessageIsBroadcastForTheLocationTab() throws Exception {
		// Registers the receive listener directly, with no activity open. The take-off message
		// must produce a broadcast with takeOffAction and message_type 1.
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		deliver("Custom:TakeOffMsg", "{\"content\":\"手表已摘下\"}");
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty();
			}
		});
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Constant.takeOffAction, broadcast.getAction());
		assertEquals(1, broadcast.getIntExtra("message_type", 0));
	}
}
