package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM client (the IM service can't be had here): keeps conversations,
 * drafts and unread counts in memory on this phone. Callbacks arrive on the main thread. A token
 * is "userId@signature", the md5 of "userId:secret" with the secret shared with the app's backend
 * (the setting rong.appSecret); the stand-in server issues such tokens, any other is refused. receiveMessage is the stand-in's call
 * for a message that the IM service delivers (a watch's alert, say); reportConnectionStatus is the
 * one for a status change that the service reports (being signed in elsewhere, say).
 */
public class RongIMClient {
	private static RongIMClient instance = new RongIMClient();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, List<Message>> conversations = new LinkedHashMap<String, List<Message>>();
	private final Map<String, String> drafts = new HashMap<String, String>();
	private final Map<String, Integer> unread = new HashMap<String, Integer>();
	private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();
	private final List<Runnable> observers = new ArrayList<Runnable>();
	private String openConversation;
	private String currentUserId;
	private int nextMessageId = 1;
	private OnReceiveMessageListener receiveMessageListener;
	private ConnectionStatusListener connectionStatusListener;

	public static RongIMClient getInstance() {
		return instance;
	}

	/** A fresh client, as on a new start of the app. */
	public static void init() {
		// Unlike the real init, which takes the app's Context and starts the SDK, this takes
		// nothing and swaps in a fresh client, dropping every stored message, draft, registered
		// type and listener.
		instance = new RongIMClient();
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		instance.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		instance.receiveMessageListener = listener;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		instance.connectionStatusListener = listener;
	}

	public static void connect(final String token, final ConnectCallback callback) {
		// No network is used here: the real connect opens a link to the IM server, while this
		// checks the token on the main thread and reports CONNECTED before onSuccess.
		instance.main.post(new Runnable() {
			public void run() {
				String userId = token == null || token.indexOf('@') <= 0 ? "" : token.substring(0, token.indexOf('@'));
				if (userId.length() == 0 || !token.equals(userId + "@" + md5(userId + ":" + System.getProperty("rong.appSecret", "jjb-stand-in")))) {
					callback.onTokenIncorrect();
					return;
				}
				instance.currentUserId = userId;
				instance.reportConnectionStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				callback.onSuccess(instance.currentUserId);
			}
		});
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void reportConnectionStatus(final ConnectionStatusListener.ConnectionStatus status) {
		main.post(new Runnable() {
			public void run() {
				if (connectionStatusListener != null) connectionStatusListener.onChanged(status);
			}
		});
	}

	static String key(ConversationType type, String targetId) {
		return type.getName() + "/" + targetId;
	}

	private synchronized List<Message> messages(ConversationType type, String targetId) {
		String key = key(type, targetId);
		List<Message> list = conversations.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			conversations.put(key, list);
		}
		return list;
	}

	public synchronized List<Message> getLatestMessages(ConversationType type, String targetId) {
		return new ArrayList<Message>(messages(type, targetId));
	}

	/** Keeps a message that this phone sends. */
	public Message sendMessage(ConversationType type, String targetId, MessageContent content) {
		// The real client sends through the IM service and reports the outcome by callback; this
		// stores the message at once, never fails and returns it.
		Message message = store(type, targetId, currentUserId, content);
		changed();
		return message;
	}

	private synchronized Message store(ConversationType type, String targetId, String senderUserId, MessageContent content) {
		Message message = Message.obtain(targetId, type, content);
		message.setMessageId(nextMessageId++);
		message.setObjectName(content.getClass().getAnnotation(MessageTag.class).value());
		message.setSenderUserId(senderUserId);
		messages(type, targetId).add(message);
		return message;
	}

	/**
	 * A message that the IM service delivers: decoded by the registered type of that name from its
	 * encoded bytes, kept, counted as unread unless its conversation is open, and handed to the
	 * receive listener.
	 */
	public void receiveMessage(final ConversationType type, final String targetId, final String senderUserId,
							   final String objectName, final byte[] data) {
		final Class<? extends MessageContent> contentType = messageTypes.get(objectName);
		if (contentType == null) throw new IllegalArgumentException("unregistered message type " + objectName);
		final MessageContent content;
		try {
			content = contentType.getConstructor(byte[].class).newInstance((Object) data);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decode " + objectName, e);
		}
		// as the IM service does, the message comes with its sender's user info
		content.setUserInfo(new UserInfo(senderUserId, senderUserId, null));
		main.post(new Runnable() {
			public void run() {
				Message message;
				synchronized (RongIMClient.this) {
					message = store(type, targetId, senderUserId, content);
					String key = key(type, targetId);
					// Every received message is kept and counted here whatever its MessageTag flag
					// says, while the real client counts as unread only the types flagged
					// ISCOUNTED.
					if (!key.equals(openConversation)) {
						Integer count = unread.get(key);
						unread.put(key, count == null ? 1 : count + 1);
					}
				}
				if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
				changed();
			}
		});
	}

	public void deleteMessages(final int[] messageIds, final ResultCallback<Boolean> callback) {
		synchronized (this) {
			for (List<Message> list : conversations.values()) {
				for (int i = list.size() - 1; i >= 0; i--) {
					for (int id : messageIds) {
						if (list.get(i).getMessageId() == id) {
							list.remove(i);
							break;
						}
					}
				}
			}
		}
		changed();
		if (callback != null) succeed(callback, Boolean.TRUE);
	}

	public synchronized int getUnreadCount(ConversationType... types) {
		int sum = 0;
		for (Map.Entry<String, Integer> entry : unread.entrySet()) {
			if (types.length == 0) sum += entry.getValue();
			for (ConversationType type : types) {
				if (entry.getKey().startsWith(type.getName() + "/")) sum += entry.getValue();
			}
		}
		return sum;
	}

	/** The conversation on screen (null for none): its messages are read as they come. */
	public void setOpenConversation(ConversationType type, String targetId) {
		synchronized (this) {
			openConversation = type == null ? null : key(type, targetId);
			if (openConversation != null) unread.remove(openConversation);
		}
		changed();
	}

	public void addObserver(Runnable observer) {
		if (!observers.contains(observer)) observers.add(observer);
	}

	public void removeObserver(Runnable observer) {
		observers.remove(observer);
	}

	private void changed() {
		main.post(new Runnable() {
			public void run() {
				for (Runnable observer : new ArrayList<Runnable>(observers)) observer.run();
			}
		});
	}

	public void saveTextMessageDraft(ConversationType type, String targetId, String content, ResultCallback<Boolean> callback) {
		synchronized (this) {
			drafts.put(key(type, targetId), content);
		}
		succeed(callback, Boolean.TRUE);
	}

	public void getTextMessageDraft(ConversationType type, String targetId, ResultCallback<String> callback) {
		String draft;
		synchronized (this) {
			draft = drafts.get(key(type, targetId));
		}
		succeed(callback, draft);
	}

	public void clearTextMessageDraft(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		synchronized (this) {
			drafts.remove(key(type, targetId));
		}
		succeed(callback, Boolean.TRUE);
	}

	private <T> void succeed(final ResultCallback<T> callback, final T result) {
		main.post(new Runnable() {
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T result);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		UNKNOWN, NOT_CONNECTED, RC_MSG_SEND_FAIL
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
		}
	}
}
