/*
 * Shows the text in a plain padded TextView with none of the kit's bubble layout, so sent and
 * received messages look alike.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Stand-in for the RongCloud IM kit (not served): the kit's own bubble for text messages.
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider {

	public View newView(Context context, ViewGroup group) {
		TextView view = new TextView(context);
		view.setPadding(24, 16, 24, 16);
		return view;
	}

	public void bindView(View view, int position, MessageContent content, UIMessage message) {
		((TextView) view).setText(((TextMessage) content).getContent());
	}

	public Spannable getContentSummary(MessageContent content) {
		return new SpannableString(((TextMessage) content).getContent());
	}

	public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
	}
}
