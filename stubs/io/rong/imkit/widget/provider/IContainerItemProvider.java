package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM kit (not served): what shows one item of a container.
 */
public interface IContainerItemProvider {

	/** Shows messages of the type its ProviderTag names in a conversation. */
	abstract class MessageProvider implements IContainerItemProvider {

		public abstract View newView(Context context, ViewGroup group);

		public abstract void bindView(View view, int position, MessageContent content, UIMessage message);

		public abstract Spannable getContentSummary(MessageContent content);

		public abstract void onItemClick(View view, int position, MessageContent content, UIMessage message);

		public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
		}
	}
}
