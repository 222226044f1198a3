package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM kit (not served): a message as the conversation list shows it.
 */
public class UIMessage extends Message {

	public UIMessage(Message message) {
		super(message);
	}
}
