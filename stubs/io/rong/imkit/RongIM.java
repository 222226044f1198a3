package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM kit (not served): sets up the kit, registers message types and
 * their providers, tells listeners the unread counts, and opens a conversation by the kit's
 * rong:// intent (the app's manifest declares the activity for it).
 */
public class RongIM {
	private static RongIM instance;

	private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
	private final Map<OnReceiveUnreadCountChangedListener, ConversationType[]> unreadListeners =
			new LinkedHashMap<OnReceiveUnreadCountChangedListener, ConversationType[]>();
	private boolean messageAttachedUserInfo;
	private UserInfo currentUserInfo;

	private RongIM() {
		RongIMClient.getInstance().addObserver(new Runnable() {
			public void run() {
				for (Map.Entry<OnReceiveUnreadCountChangedListener, ConversationType[]> entry : unreadListeners.entrySet()) {
					entry.getKey().onMessageIncreased(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
				}
			}
		});
	}

	public static void init(Context context) {
		RongIMClient.init();
		RongContext.init(context);
		instance = new RongIM();
		// Only the text message type, its item provider and text input are set up, whereas the
		// RongCloud kit's init also registers its other built-in message types.
		registerMessageType(TextMessage.class);
		registerMessageTemplate(new TextMessageItemProvider());
		setPrimaryInputProvider(new TextInputProvider(RongContext.getInstance()));
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongIMClient.registerMessageType(type);
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		RongContext.getInstance().registerMessageTemplate(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
	}

	public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
		RongContext.getInstance().primaryInputProvider = provider;
	}

	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, ConversationType... types) {
		unreadListeners.put(listener, types);
	}

	public RongIMClientWrapper getRongIMClient() {
		return clientWrapper;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
		refreshUserInfoCache(userInfo);
	}

	public UserInfo getCurrentUserInfo() {
		return currentUserInfo;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	public boolean isMessageAttachedUserInfo() {
		return messageAttachedUserInfo;
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(ConversationType.GROUP.getName())
				.appendQueryParameter("targetId", targetGroupId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
