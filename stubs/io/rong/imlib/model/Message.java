/*
 * Keeps only type, target, id, object name, content, sender and sent time; the SDK's Message also
 * carries direction, send and receive status and more.
 */
package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK (not served): a message kept in a conversation.
 */
public class Message {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private int messageId;
	private String objectName;
	private MessageContent content;
	private String senderUserId;
	private long sentTime;

	public Message() {
	}

	public Message(Message other) {
		conversationType = other.conversationType;
		targetId = other.targetId;
		messageId = other.messageId;
		objectName = other.objectName;
		content = other.content;
		senderUserId = other.senderUserId;
		sentTime = other.sentTime;
	}

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = type;
		message.content = content;
		message.sentTime = System.currentTimeMillis();
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public MessageContent getContent() {
		return content;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public long getSentTime() {
		return sentTime;
	}
}
