/*
 * Renders chat rows for TakeOffMessage content as plain text. newView inflates the row layout and
 * keeps a ViewHolder in the view's tag. bindView then copies the message content into the holder's
 * text view. The generic MessageProvider callbacks cast MessageContent to TakeOffMessage and
 * forward to typed overloads. A long press opens a one-item dialog, titled with the sender or
 * public-service name, whose single entry deletes the message.
 */
package com.nordezo.message.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.message.message_type.TakeOffMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

/***************************************************************
 *      Control Message
 ***************************************************************/

@ProviderTag(showPortrait = true, centerInHorizontal = false, showProgress = true, messageContent = TakeOffMessage.class)

public class TakeOffMessageItemProvider extends IContainerItemProvider.MessageProvider {

    /**
     * Set by each newView call to the context of the latest inflation; no other method in this
     * class reads it.
     */
    private Context context;

    /**
     * Fixed preview text for the conversation list; the content argument is not used.
     */
    public Spannable getSummary(TakeOffMessage content) {

        return new SpannableString("这是一条自定义消息TakeOffMessage");
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return getSummary((TakeOffMessage) messageContent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        // Inflated with a null parent, so layout parameters from the row container are not applied
        // to the root view.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_control, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageText = (TextView) view.findViewById(R.id.id_control_message_content);
        // The holder in the tag lets bindView reach the text view of a recycled row without
        // searching again.
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Shows getContent() exactly as stored, with no parsing or formatting.
     */
    public void bindView(View view, int i, TakeOffMessage takeOffMessage, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.messageText.setText(takeOffMessage.getContent());
    }

    @Override
    public void onItemLongClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        showActionDialog(view, i, (TakeOffMessage) messageContent, uiMessage);
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        TextView messageText;
    }


    /**
     * Tapping a row of this type has no action.
     */
    public void handleClick(View v, int position, TakeOffMessage content, UIMessage message) {

    }

    @Override
    public void onItemClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        handleClick(view, i, (TakeOffMessage) messageContent, uiMessage);
    }

    /**
     * Title choice: for APP_PUBLIC_SERVICE or PUBLIC_SERVICE conversations, compared by type name,
     * it is the cached public-service profile name, keyed by target id and type. For every other
     * type it is the sender's cached user name. Either lookup can leave name null.
     */
    public void showActionDialog(View v, int position, TakeOffMessage data, final UIMessage message) {
        String name = null;
        if (message.getConversationType().getName().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName()) ||
                message.getConversationType().getName().equals(Conversation.ConversationType.PUBLIC_SERVICE.getName())) {
            ConversationKey mConversationKey = ConversationKey.obtain(message.getTargetId(), message.getConversationType());
            //Get public service information
            PublicServiceProfile publicServiceProfile = RongContext.getInstance().getPublicServiceInfoCache().get(mConversationKey.getKey());
            name = publicServiceProfile != null ? publicServiceProfile.getName() : null;
        } else {

            // Get user information
            UserInfo userInfo = RongContext.getInstance().getUserInfoCache().get(message.getSenderUserId());
            name = userInfo != null ? userInfo.getName() : null;
        }


        // The list holds only the localized delete label, so index 0 is the only action handled.
        // The final show call casts the view's context to FragmentActivity.
        ArraysDialogFragment.newInstance(name, new String[]{
                v.getContext().getResources().getString(
                        R.string.delete)
        }
        ).setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
            @Override
            public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // Removes just this message by id; with a null callback the outcome is not
                        // reported.
                        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback) null);
                        break;
                    }
                }
            }

        }
        ).show(((FragmentActivity) v.getContext()).getSupportFragmentManager());

    }

    /**
     * Framework entry point: casts to TakeOffMessage and hands off to the typed overload.
     */
    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        this.bindView(view, i, (TakeOffMessage) messageContent, uiMessage);
    }
}
