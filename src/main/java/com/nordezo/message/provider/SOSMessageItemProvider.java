/*
 * Renders chat rows for SOSMessage content and turns the coordinate pair in the message body into
 * a readable address. newView inflates the row, keeps a ViewHolder in the view's tag and creates a
 * geocoder that reports back to this provider. bindView shows the SOS note, starts an asynchronous
 * reverse-geocode lookup and records the row's text view in addressView, which onRegeocodeSearched
 * later fills with the formatted address. The generic MessageProvider callbacks cast
 * MessageContent to SOSMessage and forward to typed overloads, and a long press opens a one-item
 * dialog that deletes the message.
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

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.core.LatLonPoint;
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
@ProviderTag(showPortrait = true, centerInHorizontal = false, showProgress = true, messageContent = SOSMessage.class)
public class SOSMessageItemProvider extends IContainerItemProvider.MessageProvider
        implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Returns a fixed preview text for the conversation list; nothing from the message itself is
     * read.
     */
    public Spannable getSummary(SOSMessage data) {
        return new SpannableString("这是一条自定义消息SOSMessage");
    }

    /**
     * Replaced on every newView call, so it is the geocoder of the most recently inflated row;
     * bindView depends on newView having run at least once.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Display content
     */
    private TextView addressView;

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return getSummary((SOSMessage) messageContent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so layout parameters from the row container are not applied
        // to the root view.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_sos, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageText = (TextView) view.findViewById(R.id.sos_message_content);
        // Keeping the holder in the tag lets bindView reach the text view on recycled rows without
        // another lookup.
        view.setTag(viewHolder);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        return view;
    }

    /**
     * Expects getContent() to hold "latitude,longitude". For example, "22.54,113.95" splits into
     * ["22.54", "113.95"] and becomes LatLonPoint(22.54, 113.95), which is queried with a search
     * radius of 200. The note is shown at once and is replaced only when the asynchronous result
     * arrives.
     */
    public void bindView(View view, int i, SOSMessage message, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        try {
            // The pattern "[,]" is a character class with only a comma, so this splits on each
            // comma.
            String[] point = message.getContent().split("[,]");
            viewHolder.messageText.setText(message.getSosNote());
            // 按求救位置查地址
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(Double.parseDouble(point[0]),
                    Double.parseDouble(point[1])), 200, "autonavi"));
            // This single field is shared by all rows, so a result is written into whichever row
            // was bound most recently before it returns.
            addressView = viewHolder.messageText;
        } catch (NumberFormatException e) {
            // A non-numeric coordinate makes parseDouble throw before the lookup starts, so the
            // raw content is shown in place of the note.
            viewHolder.messageText.setText(message.getContent());
        }

    }

    @Override
    public void onItemLongClick(View view, int position, MessageContent messageContent, UIMessage uiMessage) {
        showActionDialog(view, position, (SOSMessage) messageContent, uiMessage);
    }

    /**
     * This class only starts reverse lookups, so forward-geocode results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Any result code other than 0, or a missing result, leaves the row text unchanged.
        if (i != 0 || regeocodeResult == null) {
            return;
        }
        // The address object and its formatted string are both checked, so setText never receives
        // null from here.
        if (regeocodeResult.getRegeocodeAddress() == null || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
            return;
        }
        addressView.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }


    /**
     * ViewHolder
     */
    class ViewHolder {
        TextView messageText;
    }


    /**
     * Tapping an SOS row has no action.
     */
    public void handleClick(View v, int position, SOSMessage content, UIMessage message) {

    }

    @Override
    public void onItemClick(View view, int position, MessageContent messageContent, UIMessage uiMessage) {
        handleClick(view, position, (SOSMessage) messageContent, uiMessage);
    }

    /**
     * Title choice: for APP_PUBLIC_SERVICE or PUBLIC_SERVICE conversations, compared by type name,
     * it is the cached public-service profile name. For any other conversation it is the sender's
     * cached user name. Both lookups leave name null when the cache has no entry.
     */
    public void showActionDialog(View v, int position, SOSMessage data, final UIMessage message) {
        String name;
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
        // The only entry is the localized delete label, so index 0 is the delete action. Showing
        // the dialog requires the view's context to be a FragmentActivity, as the cast assumes.
        ArraysDialogFragment.newInstance(name, new String[]{
                v.getContext().getResources().getString(
                        R.string.delete)
        }
        ).setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
            @Override
            public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // Deletes only this message, by its id. The null callback means success or
                        // failure is not reported back here.
                        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()}, (RongIMClient.ResultCallback) null);
                        break;
                    }
                }
            }

        }
        ).show(((FragmentActivity) v.getContext()).getSupportFragmentManager());

    }

    /**
     * Framework entry point: casts to SOSMessage and hands off to the typed overload above.
     */
    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        this.bindView(view, i, (SOSMessage) messageContent, uiMessage);
    }
}
