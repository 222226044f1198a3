package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.MessageInputFragment;
import io.rong.imkit.widget.InputView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM kit (not served): something in the input bar that makes
 * messages for the current conversation.
 */
public abstract class InputProvider {
	private final RongContext context;
	private Conversation currentConversation;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public RongContext getContext() {
		return context;
	}

	public Conversation getCurrentConversation() {
		return currentConversation;
	}

	public void setCurrentConversation(Conversation conversation) {
		currentConversation = conversation;
	}

	public void onAttached(MessageInputFragment fragment, InputView inputView) {
	}

	public void onDetached() {
	}

	/** Sends the content in the current conversation, with the user's info when the kit attaches it. */
	public void publish(MessageContent content) {
		if (RongIM.getInstance().isMessageAttachedUserInfo()) content.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
		RongIMClient.getInstance().sendMessage(currentConversation.getConversationType(), currentConversation.getTargetId(), content);
	}

	/** The provider that owns the input bar's text field. */
	public abstract static class MainInputProvider extends InputProvider {

		public MainInputProvider(RongContext context) {
			super(context);
		}

		public abstract Drawable obtainSwitchDrawable(Context context);

		public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent, InputView inputView);

		public abstract void onActive(Context context);

		public abstract void onInactive(Context context);

		public abstract void onSwitch(Context context);
	}
}
