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

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.message.message_type.SOSMessage;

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

/**
 * Special Message
 *
 * @description show message
 */
@ProviderTag(a = true, b = false, e = true, f = SOSMessage.class)
public class SOSMessageItemProvider extends IContainerItemProvider.MessageProvider
        implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Returns the same fixed summary text for every SOS message, whatever its content.
     */
    public Spannable getSummary(SOSMessage data) {
        return new SpannableString("这是一条自定义消息SOSMessage");
    }

    /**
     * Replaced each time a new item view is created, so it holds the instance built for the most
     * recent view.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Display content
     */
    private TextView addressView;

    @Override
    public Spannable a(MessageContent messageContent) {
        return getSummary((SOSMessage) messageContent);
    }

    @Override
    public View a(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the root layout params in msg_sos are not applied until
        // the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_sos, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageText = (TextView) view.findViewById(R.id.sos_message_content);
        // bindView reads this holder back from the tag, so it only works with views created here.
        view.setTag(viewHolder);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.a(this);
        return view;
    }

    /**
     * Shows the SOS note. If a NumberFormatException is thrown, the raw content is shown instead.
     */
    public void bindView(View view, int i, SOSMessage message, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        try {
            message.getContent().split("[,]");
            viewHolder.messageText.setText(message.getSosNote());
            // Kept so the reverse-geocode callback can write an address. It refers to the view
            // bound most recently.
            addressView = viewHolder.messageText;
        } catch (NumberFormatException e) {
            viewHolder.messageText.setText(message.getContent());
        }

    }

    @Override
    public void a(View view, int position, MessageContent messageContent, UIMessage uiMessage) {
        showActionDialog(view, position, (SOSMessage) messageContent, uiMessage);
    }

    @Override
    public void a(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void a(RegeocodeResult regeocodeResult, int i) {
        // Only status 0 with a non-null result and non-null nested values replaces the text.
        // Anything else leaves the note on screen.
        if (i != 0 || regeocodeResult == null) {
            return;
        }
        if (regeocodeResult.a() == null || regeocodeResult.a().a() == null) {
            return;
        }
        addressView.setText(regeocodeResult.a().a());
    }


    /**
     * ViewHolder
     */
    class ViewHolder {
        TextView messageText;
    }


    public void handleClick(View v, int position, SOSMessage content, UIMessage message) {

    }

    @Override
    public void b(View view, int position, MessageContent messageContent, UIMessage uiMessage) {
        handleClick(view, position, (SOSMessage) messageContent, uiMessage);
    }

    /**
     * Builds a one-item dialog whose title is the public service or sender name. The title is null
     * when the lookup finds nothing.
     */
    public void showActionDialog(View v, int postion, SOSMessage data, final UIMessage message) {
        String name;
        // Both public service types take the profile lookup. Every other conversation type looks
        // up the sender's user info.
        if (message.e().b().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.b()) ||
                message.e().b().equals(Conversation.ConversationType.PUBLIC_SERVICE.b())) {
            ConversationKey mConversationKey = ConversationKey.a(message.f(), message.e());
            //Get public service information
            PublicServiceProfile publicServiceProfile = RongContext.a().c().b(mConversationKey.a());
            name = publicServiceProfile != null ? publicServiceProfile.b() : null;
        } else {

            // Get user information
            UserInfo userInfo = RongContext.a().b().b(message.p());
            name = userInfo != null ? userInfo.b() : null;
        }
        ArraysDialogFragment.a(name, new String[]{
                v.getContext().getResources().getString(
                        R.string.delete)
        }
        ).a(new ArraysDialogFragment.OnArraysDialogItemListener() {
            @Override
            public void a(DialogInterface dialog, int which) {
                // Index 0 is the only entry (delete). Any other index is ignored.
                switch (which) {
                    case 0: {
                        // Passes a one-element array and a null callback, so this dialog never
                        // learns whether the call succeeded.
                        RongIM.c().a().a(new int[]{message.g()}, (RongIMClient.ResultCallback) null);
                        break;
                    }
                }
            }

        }
        ).a(((FragmentActivity) v.getContext()).e());

    }

    @Override
    public void c(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        // Binding goes through bindView so the cast to SOSMessage happens in one place.
        this.bindView(view, i, (SOSMessage) messageContent, uiMessage);
    }
}
