/*
 * Renders LowBatMessage entries in a Rong IM conversation screen. newView inflates a layout
 * holding one TextView and attaches a ViewHolder as the view's tag, and bindView casts the content
 * and lets bindContent copy the message's content string into that TextView. Unlike the leave
 * provider it keeps no context, so binding depends only on the tag. Conversation lists get a fixed
 * summary. A long press shows a one-option dialog titled with a cached display name that deletes
 * the message by id, and a plain tap is a no-op.
 */
package com.nordezo.message.provider;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordezo.message.message_type.LowBatMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import android.content.DialogInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 自定义消息展示
 */

@ProviderTag(showPortrait = true, centerInHorizontal = false, showProgress = true, messageContent = LowBatMessage.class)
public class LowBatMessageItemProvider extends IContainerItemProvider.MessageProvider {

    //展示会话页面消息item外层容器View
    @Override
    public View newView(Context context, ViewGroup parent) {
        // The layout and TextView ids match those in NoonSleepMessageItemProvider, so both message
        // types use the same view structure. A null root leaves the view unattached.
        View view =  LayoutInflater.from(context).inflate(2130968655, null);
        // Creating the holder once per inflated view means later binds reuse the same TextView
        // reference.
        ViewHolder holder = new ViewHolder(this);

        holder.textView = (TextView)view.findViewById(2131558993);
        view.setTag(holder);
        return view;
    }

    //会话页面消息外层容器View中的具体内容展，消息内容展示区确定展示内容文字或图片或其它任意形式等
    public void bindContent(View view, int position, LowBatMessage content,UIMessage message) {
        // The tag is set only in newView(Context, ViewGroup). A view built any other way fails this
        // cast.
        ViewHolder holder = (ViewHolder)view.getTag();
        holder.textView.setText(content.getContent());
    }

    //会话列表展示内容提要
    public Spannable getSummary(LowBatMessage data) {
        // Every low-battery message gets this one constant summary; the message fields are not
        // consulted.
        return new SpannableString("这是一条自定义消息LowBatMessage");
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        // The ProviderTag ties this provider to LowBatMessage, and the cast depends on that; other
        // content types raise ClassCastException.
        return getSummary((LowBatMessage) data);
    }


    @Override
    public void onItemLongClick(View view, int i, MessageContent s, UIMessage uiMessage) {
        showMenu(view, i, (LowBatMessage) s, uiMessage);

    }

    @Override
    public void onItemClick(View view, int i, MessageContent s, UIMessage uiMessage) {
        // Because the argument is cast to LowBatMessage, this resolves to the empty typed overload
        // below, not back to itself, so tapping has no effect.
        onItemClick(view, i, (LowBatMessage) s, uiMessage);

    }

    @Override
    public void bindView(View view, int i, MessageContent s, UIMessage uiMessage) {
        bindContent( view,  i,  (LowBatMessage) s, uiMessage);
    }



    public void onItemClick(View view, int position, LowBatMessage content, UIMessage message) {
    }
    public void showMenu(View view, int position, LowBatMessage content, final UIMessage message) {

        String name=null;

        // Public-service conversations, recognized by either of two type names, take a name from
        // the service profile cache; all others use the sender's cached user info.
        if(message.getConversationType().getName().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName()) ||
                message.getConversationType().getName().equals(Conversation.ConversationType.PUBLIC_SERVICE.getName()))
        {
            // Profiles are cached under a key derived from target id and conversation type
            // together.
            ConversationKey key = ConversationKey.obtain(message.getTargetId(),message.getConversationType());
            PublicServiceProfile publicServiceProfile = (PublicServiceProfile) RongContext.getInstance().getPublicServiceInfoCache().get(key.getKey());

            // With no cached profile or user, name stays null and is still passed to the dialog as
            // its title.
            if (publicServiceProfile !=null){
                name = publicServiceProfile.getName();
            }

        }
        else {
            UserInfo userInfo = (UserInfo) RongContext.getInstance().getUserInfoCache().get(message.getSenderUserId());

            if (userInfo != null){
                name = userInfo.getName();
            }

        }
        // There is a single menu entry, so which equals 0 exactly when it is chosen. Showing the
        // dialog requires the view's context to be a FragmentActivity, or the cast throws.
        ArraysDialogFragment.newInstance(name,
                new String[] {view.getContext().getResources().getString(2131165207)})
                .setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
                    @Override
                    public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            // Only this one message id is removed, and with a null callback the
                            // outcome is not reported here.
                            RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback)null);
                        }

                    }
                }).show(((FragmentActivity) view.getContext()).getSupportFragmentManager());

    }

	/**
	 * Attached as the view tag so bindContent can find the TextView without a lookup.
	 */
	class ViewHolder {
	    ViewHolder(LowBatMessageItemProvider provider) {
	        this.provider = provider;
	    }

	    TextView textView;
	    final LowBatMessageItemProvider provider;
	}
}
