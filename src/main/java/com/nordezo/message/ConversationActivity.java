package com.nordezo.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.bean.BaByInfoBean;
import com.nordezo.config.MyApp;
import com.nordezo.message.provider.TextProvider;
import com.nordezo.message.provider.TextServiceProvider;
import com.nordezo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends FragmentActivity {

    private String targetId;
    private Conversation.ConversationType conversationType;
    private String targetIds;
    @Bind(R.id.conversation_title_name)
    TextView titleView;
    @Bind(R.id.conversation_title_avatar)
    CircleImageView avatarView;
    @Bind(R.id.conversation_title_status_icon) ImageView statusIcon;
    /**
     *    加载会话页面
     */
    private void handleIntent(Intent intent) {
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");
        // Locale.US keeps the upper-casing independent of the device language, so a segment such
        // as "group" becomes "GROUP" on every device.
        String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);
        if (String.valueOf(Conversation.ConversationType.APP_PUBLIC_SERVICE).equalsIgnoreCase(type)){
            titleView.setText(getResources().getString(R.string.message_service_name));
            avatarView.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.GONE);
        }else if (String.valueOf(Conversation.ConversationType.GROUP).equalsIgnoreCase(type)){
            BaByInfoBean baByInfoBean = MyApp.getInstance().getCurrentBaby();
            titleView.setText(baByInfoBean.name);
            avatarView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            // The two option sets differ only in the placeholder drawable shown while loading, for
            // an empty URL and on failure; both cache in memory and on disk and decode as RGB_565.
            DisplayImageOptions maleOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_male)
                    .showImageForEmptyUri(R.drawable.icon_male)
                    .showImageOnFail(R.drawable.icon_male)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            DisplayImageOptions femaleOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_female)
                    .showImageForEmptyUri(R.drawable.icon_female)
                    .showImageOnFail(R.drawable.icon_female)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // gender 1 selects the female placeholder; any other value, such as 0, falls back to
            // the male one.
            if(baByInfoBean.gender==1){
                MyApp.getImageLoader(this).displayImage(baByInfoBean.avatarUrl,avatarView,femaleOptions);
            }else{
                MyApp.getImageLoader(this).displayImage(baByInfoBean.avatarUrl,avatarView,maleOptions);
            }
            // Group chats type through TextProvider; the public-service branch above sets no input
            // provider here.
            TextProvider textProvider = new TextProvider(RongContext.getInstance());
            RongIM.setPrimaryInputProvider(textProvider);

        }else{
            // Any other segment gets the reminder title and the TextServiceProvider input.
            titleView.setText(getResources().getString(R.string.message_remind_name));
            TextServiceProvider textServiceProvider = new TextServiceProvider(RongContext.getInstance());
            RongIM.setPrimaryInputProvider(textServiceProvider);
            avatarView.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.GONE);
        }
        // Enum.valueOf needs the exact constant name, so an unknown segment throws
        // IllegalArgumentException here, after the title bar has already been set.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        showConversation(conversationType, targetId);
    }
    private void showConversation(Conversation.ConversationType chatType, String chatTargetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        String uri;
        uri = "rong://" + getApplicationInfo().packageName;

        Uri contentUri = Uri.parse(uri).buildUpon().appendPath("conversation").appendPath(chatType.getName().toLowerCase()).
                appendQueryParameter("targetId",chatTargetId).build();

        fragment.setUri(contentUri); //设置聊天会话界面要显示的数据

        // Called right after setUri, so the resume step runs with the new URI already in place.
        fragment.onResume();//融云SDK中的方法

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout, and must come before handleIntent, which uses them.
        ButterKnife.bind(this);



        handleIntent(getIntent());
    }
}
