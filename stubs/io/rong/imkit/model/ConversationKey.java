package io.rong.imkit.model;

import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Stand-in for the RongCloud IM kit (not served): the key of a conversation in the kit's caches.
 */
public class ConversationKey {
	private final String key;

	private ConversationKey(String key) {
		this.key = key;
	}

	public static ConversationKey obtain(String targetId, ConversationType type) {
		return new ConversationKey(targetId + type.getName());
	}

	public String getKey() {
		return key;
	}
}
