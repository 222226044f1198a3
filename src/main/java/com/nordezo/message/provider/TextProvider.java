/*
 * Replaces the chat text input with a phone-number entry: the field is capped at 8 characters, the
 * emoji button is hidden and a call button is shown. onAttached stores the activity context,
 * fragment manager and handler. onCreateView then inflates the layout, picks a send button and
 * makes this object the text, focus, click and long-click listener. Per-conversation text is kept
 * as a draft: DraftRenderRunnable loads it, while SaveDraftRunnable and CleanDraftRunnable store
 * or clear it on detach and switch. The call button opens a dialog for the current watch's stored
 * phone number.
 */
package com.nordezo.message.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.MakeCallDialog;
import com.nordezo.utils.Tools;

import io.rong.imkit.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.MessageInputFragment;
import io.rong.imkit.model.Draft;
import io.rong.imkit.model.Emoji;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imkit.widget.InputView;
import io.rong.imkit.widget.RCCircleFlowIndicator;
import io.rong.imkit.widget.RCViewFlow;
import io.rong.imkit.widget.adapter.EmojiPagerAdapter;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class TextProvider extends TextInputProvider {

    /**
     * emoji ViewFlow
     */
    RCViewFlow emojiPager;

    /**
     * Taken from the host activity in onAttached and passed to the emoji pager adapter.
     */
    FragmentManager fragmentManager;

    /**
     * Kept from onCreateView so onClick can inflate the emoji panel later.
     */
    LayoutInflater inflater;

    /**
     * Assigned only after the listeners are registered in onCreateView; onFocusChange and
     * onLongClick check it for null.
     */
    InputView inputView;

    EditText inputEdit;

    Button sendButton;
    ImageButton callButton;
    ImageView emojiButton;

    Context context;

    /**
     * Created in onAttached on the calling thread; no other method here uses it.
     */
    Handler handler;

    /**
     * Optional second TextWatcher that receives each text callback when set; nothing in this class
     * assigns it.
     */
    TextWatcher delegateWatcher;

    public TextProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainSwitchDrawable(Context context) {
        // Icon shown on the control that switches to this input provider.
        return context.getResources().getDrawable(R.drawable.ic_rcem_text_selector);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, InputView inputView) {
        RLog.d(this, "onCreateView", "");

        this.inflater = inflater;

        //Load input layout
        View view = inflater.inflate(R.layout.rck_widget_text_input_more_custom, container);

        //EditText
        inputEdit = (EditText) view.findViewById(android.R.id.edit);
        // The LengthFilter drops input past 8 characters, so typing a ninth digit after "12345678"
        // leaves the text unchanged.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        //EditText hint
        inputEdit.setHint(inflater.getContext().getString(R.string.phone_hint));

        //Call button
        callButton = (ImageButton) view.findViewById(R.id.btnCall);
        //Show call button
        callButton.setVisibility(View.VISIBLE);

        //Emoji button
        emojiButton = (ImageView) view.findViewById(android.R.id.icon);
        //Hidden Emoji button
        emojiButton.setVisibility(View.GONE);

        //ToggleLayout
        if (inputView.getToggleLayout().getVisibility() == View.VISIBLE) {
            // When the toggle layout is showing, a separate send button is inflated into it.
            // attachToRoot is false, so it is added explicitly on the next line.
            sendButton = (Button) inflater.inflate(R.layout.rc_text_input_send_btn, inputView.getToggleLayout(), false);
            inputView.getToggleLayout().addView(sendButton);
        }

        // The empty branch keeps the toggle-layout button. Otherwise the layout's own button1 is
        // used, so sendButton is set before its click listener is attached below.
        if (inputView.getToggleLayout().getVisibility() == View.VISIBLE && sendButton != null) {

        } else { //ToggleLayout隐藏
            sendButton = (Button) view.findViewById(android.R.id.button1);
        }

        //添加文本变化之间监听
        inputEdit.addTextChangedListener(this);
        // Every widget reports to this provider; onClick tells the sources apart by comparing v
        // with the stored views.
        inputEdit.setOnFocusChangeListener(this);
        emojiButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        callButton.setOnClickListener(this);
        inputEdit.setOnLongClickListener(this);

        this.inputView = inputView;

        //如果 ToggleLayout 打开，可以 inflate send 按键，监听 send 点击事件
        sendButton.setOnClickListener(this);

        //draft
        RongContext.getInstance().executorBackground(new DraftRenderRunnable(getCurrentConversation()));

        // The draft is loaded on the background executor, so the field may be filled after this
        // view has been returned.
        return view;
    }

    @Override
    public void onDetached() {
        RLog.d(this, "Detached", "");

        // Non-empty text is saved as the conversation's draft; an empty field clears any stored
        // draft instead.
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText())) {
            RongContext.getInstance().executorBackground(new SaveDraftRunnable(getCurrentConversation(), inputEdit.getText().toString()));
        } else {
            RongContext.getInstance().executorBackground(new CleanDraftRunnable(getCurrentConversation()));
        }

        // Dropping the pager makes the next emoji-button click inflate a fresh panel.
        emojiPager = null;
        super.onDetached();
    }

    @Override
    public void onAttached(MessageInputFragment fragment, InputView inputView) {
        super.onAttached(fragment, inputView);
        // onClick and the emoji adapter use this context and fragment manager, so onAttached must
        // run before them.
        this.context = fragment.getActivity();
        fragmentManager = fragment.getActivity().getSupportFragmentManager();
        handler = new Handler();
        RLog.d(this, "onAttached", "");
    }

    @Override
    public void setCurrentConversation(Conversation conversation) {
        super.setCurrentConversation(conversation);
        // Loads the newly selected conversation's draft into the field in the background.
        RongContext.getInstance().executorBackground(new DraftRenderRunnable(conversation));
    }

    @Override
    public void afterTextChanged(Editable s) {

        // When AndroidEmoji.isEmoji reports emoji in the text, it is replaced by the
        // AndroidEmoji.ensure version of the same string.
        if (AndroidEmoji.isEmoji(s.toString())) {
            int index = inputEdit.getSelectionStart();
            int end = inputEdit.getSelectionEnd();
            // The watcher is removed around setText so the replacement does not re-enter this
            // method. The saved selection range is then restored.
            inputEdit.removeTextChangedListener(this);
            inputEdit.setText(AndroidEmoji.ensure(s.toString()));
            inputEdit.addTextChangedListener(this);
            inputEdit.setSelection(index, end);
        }

        if (delegateWatcher != null) {
            delegateWatcher.afterTextChanged(s);
        }

        RLog.d(this, "afterTextChanged", s.toString());

    }

    @Override
    public void onActive(Context context) {
        if (inputEdit != null) {
            // Focusing the field before showSoftInput lets the keyboard attach to it.
            inputEdit.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (delegateWatcher != null) {
            delegateWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onInactive(Context context) {
        // Hides the keyboard using the field's window token; nothing happens before onCreateView
        // has set the field.
        if (inputEdit != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onSwitch(Context context) {
        // Leaving this provider hides the send button and the keyboard, then saves or clears the
        // draft by the same rule as onDetached.
        sendButton.setVisibility(View.GONE);

        onInactive(context);

        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText())) {
            RongContext.getInstance().executorBackground(new SaveDraftRunnable(getCurrentConversation(), inputEdit.getText().toString()));
        } else {
            RongContext.getInstance().executorBackground(new CleanDraftRunnable(getCurrentConversation()));
        }
    }

    @Override
    public void onClick(View v) {
        // The first emoji-button click builds the pager inside the extend layout, with this
        // provider as the emoji item listener, and shows it. Later clicks only show or hide the
        // extend layout.
        if (emojiButton.equals(v)) {

            if (emojiPager == null) {

                View toggleView = inflater.inflate(R.layout.rck_chat_plugin_emojiview, inputView.getExtendLayout());

                emojiPager = (RCViewFlow) toggleView.findViewById(R.id.extend_emoji_viewflow);
                RCCircleFlowIndicator flowIndicator = (RCCircleFlowIndicator) toggleView.findViewById(R.id.extend_viewflowindic);
                emojiPager.setFlowIndicator(flowIndicator);

                EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(context, inputView.getExtendLayout(), AndroidEmoji.getEmojiList(), fragmentManager);
                emojiPagerAdapter.setOnItemClickListener(this);
                emojiPager.setAdapter(emojiPagerAdapter);

                if (inputEdit != null) {
                    inputEdit.requestFocus();
                }

                inputView.onEmojiProviderActive(getContext());
                inputView.setExtendLayoutVisibility(View.VISIBLE);
            } else {
                if (inputView.getExtendLayout().getVisibility() == View.GONE) {
                    inputView.onEmojiProviderActive(getContext());
                    inputView.setExtendLayoutVisibility(View.VISIBLE);
                } else {
                    inputView.onProviderInactive(getContext());
                }
            }
        } else if (v.equals(sendButton)) {
            // Whitespace-only input such as "   " is cleared without publishing anything.
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {//避免发送很多空格,回车的空消息
                inputEdit.getText().clear();
                inputEdit.setText("");
            } else {
                // Non-blank text is published exactly as typed, including surrounding spaces, and
                // the field is then emptied.
                publish(TextMessage.obtain(inputEdit.getText().toString()));
                inputEdit.getText().clear();
                inputEdit.setText("");
            }
        } else if (inputEdit.equals(v)) {
            // Tapping the field makes this provider the active input.
            inputView.onProviderActive(getContext());
        }
        //Call button Click
        else if (v.equals(callButton)) {
            // Without a stored phone number for the current watch, only a toast is shown.
            // Otherwise a call dialog opens with that number and name.
            if (Tools.isEmpty(MyApp.getInstance().getCurrentBaby().phone)) {
                MyApp.getInstance().showToast("请先设置手表绑定的号码后再进行操作！");
                return;
            }
            new MakeCallDialog(context, MyApp.getInstance().getCurrentBaby().phone
                    , MyApp.getInstance().getCurrentBaby().name).show();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the extended input area so it does not stay open beside the
        // keyboard.
        if (inputView != null && hasFocus) {
            inputView.setExtendInputsVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (inputEdit != null) {
            // An Emoji tag's code point is converted to UTF-16 chars. A code above 0xFFFF gives a
            // surrogate pair, and each char is inserted at the current selection start.
            if (view.getTag() != null && view.getTag() instanceof Emoji) {
                for (char c : Character.toChars(((Emoji) view.getTag()).getCode())) {
                    inputEdit.getText().insert(inputEdit.getSelectionStart(), Character.toString(c));
                }

            } else if (view.getTag().equals(-1)) {
                // A tag of -1 imitates a press and release of the delete key, removing the
                // character before the cursor.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                inputEdit.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
            } else if (view.getTag().equals(0)) {

            }

        }

    }

    @Override
    public boolean onLongClick(View v) {

        // A long press closes an open extend panel. Returning false leaves the long click
        // unconsumed, so the field's default long-press handling still runs.
        if (inputView != null && inputView.getExtendLayout().getVisibility() == View.VISIBLE) {
            inputView.onProviderInactive(getContext());
            inputView.setExtendLayoutVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (delegateWatcher != null) {
            delegateWatcher.onTextChanged(s, start, before, count);
        }
        // The send button shows only while there is text. At 8 characters, the filter's maximum,
        // for example "12345678", the phone hint is shown again as a toast.
        if (sendButton != null) {
            if (TextUtils.isEmpty(s)) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
                if (s.length() >= 8)
                    MyApp.getInstance().showToast(getContext().getString(R.string.phone_hint), true);
            }
        }
    }

    /**
     * Fetches the stored draft for one conversation. A non-empty draft fills the field with the
     * cursor at its end, and errors are ignored.
     */
    class DraftRenderRunnable implements Runnable {

        Conversation conversation;

        DraftRenderRunnable(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public void run() {
            // Nothing is loaded when there is no conversation or conversation.getTargetId() is null.
            if (conversation == null || conversation.getTargetId() == null)
                return;

            RongIMClient.getInstance().getTextMessageDraft(conversation.getConversationType(), conversation.getTargetId(), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    String draft = (String) object;
                    if (!TextUtils.isEmpty(draft)) {
                        inputEdit.setText(draft);
                        inputEdit.setSelection(draft.length());
                    }
                }


                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Clears the stored draft, then posts a Draft with null text and null content so event-bus
     * listeners see that it is gone.
     */
    class CleanDraftRunnable implements Runnable {

        Conversation conversation;

        CleanDraftRunnable(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public void run() {
            // Nothing is cleared when there is no conversation or conversation.getTargetId() is null.
            if (conversation == null || conversation.getTargetId() == null)
                return;

            // Copied into finals so the anonymous callback can build the Draft after the
            // asynchronous call returns.
            final Conversation.ConversationType conversationType = conversation.getConversationType();
            final String targetId = conversation.getTargetId();

            RongIMClient.getInstance().clearTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback() {
                public void onDraftCleaned(Boolean object) {

                    Draft draft = new Draft(targetId, Integer.valueOf(conversationType.getValue()), (String) null, (byte[]) null);

                    TextProvider.this.getContext().getEventBus().post(draft);

                }

                @Override
                public void onSuccess(Object o) {
                    onDraftCleaned((Boolean) o);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }

    /**
     * Saves draftText for one conversation and, on success, posts a Draft carrying that text to
     * the event bus; errors are ignored.
     */
    class SaveDraftRunnable implements Runnable {

        Conversation conversation;
        String draftText;

        SaveDraftRunnable(Conversation conversation, String draftText) {
            this.conversation = conversation;
            this.draftText = draftText;
        }

        @Override
        public void run() {
            // Nothing is saved when there is no conversation or conversation.getTargetId() is null.
            if (conversation == null || conversation.getTargetId() == null)
                return;

            final Conversation.ConversationType conversationType = conversation.getConversationType();
            final String targetId = conversation.getTargetId();

            RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, draftText, new RongIMClient.ResultCallback() {
                public void onDraftSaved(Boolean object) {

                    // The posted Draft carries the target id, the numeric conversation type and
                    // the saved text, with no extra content.
                    Draft draft = new Draft(targetId, Integer.valueOf(conversationType.getValue()), draftText, (byte[]) null);
                    TextProvider.this.getContext().getEventBus().post(draft);

                }

                @Override
                public void onSuccess(Object o) {
                    onDraftSaved((Boolean) o);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
