/*
 * Second registration step: shows the number passed in, requests a verification code as soon as
 * the views are found, and registers the account once both passwords and the code pass local
 * checks. onCreate reads the incoming Intent, then findViews wires the views, builds the clickable
 * agreement text, creates the HTTP manager and fires the first code request. A successful code
 * reply starts a 120-second countdown that locks the resend button; a successful register reply
 * stores the returned identity, rcToken and userId and moves to PersonalDataAty. Both requests
 * share one listener and are told apart by their request ids.
 */
package com.nordezo.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Md5;
import com.nordezo.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;
import android.text.style.ClickableSpan;
import com.android.volley.VolleyError;
import org.json.JSONObject;

public class UserRegistrationTwoAty extends BaseActivity implements
        TextWatcher, View.OnClickListener {
    ScrollView scrollView;
    // 密码
    private EditText passwordEdit;

    /**
     * 上下文
     */
    Context context;

    /**
     * 手机号
     */
    private TextView phoneText;
    /**
     * 验证码
     */
    private EditText codeEdit;
    /**
     * 获取或重说
     */
    Button getCodeButton;
    /**
     * 隐私策略
     */
    private TextView agreementText;
    /**
     * 确定
     */
    private Button nextButton;
    /**
     * 眼睛
     */
    private ImageView eyeButton;
    /**
     * 确认密码
     */
    private EditText confirmPasswordEdit;

    /**
     * Filled from the incoming phone extra in findViews and sent as the account in both requests.
     */
    private String phone = "";
    private String code = "";

    /**
     * Ids passed to postRequest and echoed back as checkId to the listener; the two must stay
     * distinct for the switch in onSuccess to work.
     */
    private final int requestCodeSend = 0;
    private final int requestCodeRegister = 1;

    private LYHttpManager httpManager;
    /**
     * 意图
     */
    Intent intent;
    /**
     * Flipped by the eye icon; true shows the password field's text unmasked.
     */
    private boolean passwordVisible = false;

    /**
     * Called after findViews, so every button here is already assigned.
     */
    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
    }

    private void findViews() {
        scrollView = (ScrollView) findViewById(R.id.register_two_scrollview);
        codeEdit = (EditText) findViewById(R.id.vedittitle_edit);
        agreementText = (TextView) findViewById(R.id.agreement_icon);
        passwordEdit = (EditText) findViewById(R.id.myeditId1);
        passwordEdit.addTextChangedListener(this);
        phoneText = (TextView) findViewById(R.id.editerror_textview);
        getCodeButton = (Button) findViewById(R.id.textbtn_id);
        nextButton = (Button) findViewById(R.id.userRegistrationNextId);
        eyeButton = (ImageView) findViewById(R.id.suffix_icon);
        confirmPasswordEdit = (EditText) findViewById(R.id.myeditId2);
        confirmPasswordEdit.addTextChangedListener(this);

        // intent must already hold getIntent(), which is why onCreate assigns it before calling
        // findViews.
        phone = intent.getStringExtra("phone");
        phoneText.setText(resources.getString(R.string.confirmphone) + phone);

        // RegisternAty only puts the phone extra, so when started from there this extra is absent.
        code = intent.getStringExtra("code");
        codeEdit.setText(code);

        /**
         * 对阅读协议和隐私条款进行ClickableSpan监听处理
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by Clickable just before calling here: the span at characters 4
                // to 8 carries 1 and so opens AgreementAty with type 2, while the span at 9 to 13
                // carries 0 and opens it with type 1.
                int type = (Integer) v.getTag();
                if (type == 0) {
                    // The activity's incoming Intent is reused, so the phone extra travels along
                    // with type.
                    intent.setClass(context, AgreementAty.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    intent.setClass(context, AgreementAty.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        };
        SpannableString spanString = new SpannableString(resources.getString(R.string.agreed));
        // Offsets index into R.string.agreed and must match where the two link words sit in that
        // string; end indices are exclusive.
        spanString.setSpan(new Clickable(this, listener, 1), 4, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new Clickable(this, listener, 0), 9, 13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two color span objects are needed because one span instance can be attached to a
        // Spannable at only one range.
        ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(
                resources
                        .getColor(R.color.dialog_user_hint_textview_color));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(
                resources
                        .getColor(R.color.dialog_user_hint_textview_color));

        spanString.setSpan(termsColorSpan, 4, 8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyColorSpan, 9, 13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // do not react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        initHttp();
        // The first code request goes out automatically when the screen opens; the countdown
        // starts only after its success reply.
        requestCode();
    }

    /**
     * 请求获取验证码
     */
    private void requestCode() {
        UserBean bean = new UserBean();
        bean.account = phone;
        bean.gender = 1;
        httpManager.postRequest(HttpUrlUnit.validateCodeUrl, JSONUtil.toJson(bean), requestCodeSend);
    }

    private TimerTask countdownTask;
    Timer timer = new Timer();
    /**
     * 开始的倒计时秒数
     */
    int countdown = 120;

    /**
     * 开始按钮显示的倒计时
     */
    final void startCountdown() {
        countdown = 120;
        getCodeButton.setClickable(false);
        // The countdown of an earlier request stops, so one timer ticks at a time.
        timer.cancel();
        // A cancelled Timer cannot schedule new tasks, so a fresh one is created after cancelling.
        timer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's background thread; the countdown and view
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick decrements before displaying, so the first label, one second
                        // in, reads 119, and the button is restored on the tick after it reaches
                        // 0, about 121 seconds after the start.
                        if (countdown > 0) {
                            countdown--;
                            getCodeButton.setClickable(false);
                            getCodeButton.setBackgroundResource(R.drawable.timingbg);
                            getCodeButton.setText(countdown + "("
                                    + resources.getString(R.string.regaintie) + ")");
                        } else {
                            getCodeButton.setClickable(true);
                            getCodeButton.setBackgroundResource(R.drawable.user_circular_button);
                            getCodeButton.setTextColor(resources.getColor(R.color.bg_orange));
                            getCodeButton.setText(resources.getString(R.string.getcodetie));
                            timer.cancel();
                        }

                    }
                });

            }
        };
        // First tick after one second, then one every second.
        timer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 坚持输入
     */
    private void validateInput() {
        // Checks run in order and only the first failure is toasted: empty password, empty
        // confirmation, mismatch, empty code, then length. A matching 5-character password with a
        // code filled in fails only at the final length check.
        String pwd = passwordEdit.getText().toString();
        String confirmedPassword = confirmPasswordEdit.getText().toString();
        String enteredCode = codeEdit.getText().toString();
        if (Tools.isEmpty(pwd)) {
            MyApp.getInstance().showToast(R.string.inputpasswordnot);
        } else if (Tools.isEmpty(confirmedPassword)) {
            MyApp.getInstance().showToast(R.string.nullconfirmpassword);
        } else if (!confirmedPassword.equals(pwd)) {
            MyApp.getInstance().showToast(R.string.registerpasswordfalse);
        } else if (Tools.isEmpty(enteredCode)) {
            MyApp.getInstance().showToast(R.string.codenull);
        } else if (6 <= pwd.length() && pwd.length() <= 20 && !pwd.equals("")) {
            register();
        } else {
            MyApp.getInstance().showToast(R.string.passwordlength);
        }
    }

    /**
     * 注册
     */
    private void register() {
        UserBean bean = new UserBean();
        bean.account = phone;
        // The MD5 of the confirmation text, equal to the password after validateInput, is sent in
        // the bean's phone field and the entered code in its email field, while account carries
        // the number.
        bean.phone = Md5.encode(confirmPasswordEdit.getText().toString());
        bean.email = codeEdit.getText().toString();
        httpManager.postRequest(HttpUrlUnit.registerUrl,
                JSONUtil.toJson(bean), requestCodeRegister);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.register_two);

        setTitleText(resources.getString(R.string.usercenter_bindPhone));
        MyApp.getInstance().addActivity(this);
        intent = getIntent();
        // 右上角显示按钮
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(resources.getString(R.string.complete));
        context = this;
        // findViews also sends the first code request, so nothing is requested before this line.
        findViews();
        bindListeners();
        Tools.initResources(context);
    }

    private void initHttp() {
        // The loading message is set before the manager receives the dialog.
        loadingDialog.setMessage(resources.getString(R.string.login));
        httpManager = new LYHttpManager(this, loadingDialog);
        httpManager.setListener(listener);
    }

    LYHttpManager.OnQueueComplete listener = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onSuccess(JSONObject response, int checkId) {
            if (response != null) {
                switch (checkId) {
                    // Only a non-null reply to the code request starts the countdown; a failed
                    // send leaves the resend button clickable.
                    case requestCodeSend:
                        startCountdown();
                        break;
                    case requestCodeRegister:
                        // Saved through MyApp before navigating; missing keys are saved as empty
                        // strings, the optString default.
                        MyApp.getInstance().saveIdentity(response.optString("identity"));
                        MyApp.getInstance().saveRcToken(response.optString("rcToken"));
                        MyApp.getInstance().saveUserId(response.optString("userId"));
                        intent.setClass(context, PersonalDataAty.class);
                        // isRegister is added to the reused incoming Intent, which still carries
                        // the phone extra.
                        intent.putExtra("isRegister", true);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            } else {
                MyApp.getInstance().showToast(R.string.requestexception);
            }
        }

        @Override
        public void onMessage(String message, int id) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onRequestStart(int checkId) {

        }

        @Override
        public void onError(VolleyError error, int checkId) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so no UI updates are posted after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textbtn_id:
                // While the countdown runs the button is set unclickable, so this resend case only
                // fires before the first success or after the countdown ends.
                requestCode();
                break;
            case R.id.suffix_icon:
                passwordVisible = !passwordVisible;
                // Only passwordEdit changes its transformation; confirmPasswordEdit stays masked.
                // Showing the password also enables and restyles the next button, which hiding
                // does not undo.
                if (passwordVisible) {
                    eyeButton.setImageResource(R.drawable.visible_icon);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    nextButton.setClickable(true);

                    rightTextView.setVisibility(View.VISIBLE);
                    nextButton.setBackgroundResource(R.drawable.button_user_down);
                    nextButton.setTextSize(18);
                    nextButton
                            .setTextColor(resources.getColor(R.color.textWhiteColor));
                } else {
                    eyeButton.setImageResource(R.drawable.invisible_icon);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // 确定
            case R.id.right_textview:
            case R.id.userRegistrationNextId:

                validateInput();

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Watches both password fields and toasts on every change once the length is 20 or more.
        if (s.length() >= 20) {
            MyApp.getInstance().showToast("您输入的密码已超过20位！");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

	/**
	 * Bridges a ClickableSpan tap to a plain View.OnClickListener: the span stores its type on the
	 * tapped view's tag so the shared listener can tell the two links apart.
	 */
	class Clickable extends ClickableSpan implements
	        View.OnClickListener {
	    final UserRegistrationTwoAty activity;

	    private final View.OnClickListener listener;

	    private int type;

	    public Clickable(UserRegistrationTwoAty activity, View.OnClickListener l, int type) {
	        this.activity = activity;
	        listener = l;
	        this.type = type;
	    }

	    @Override
	    public void onClick(View v) {
	        // The view here is the TextView holding the spans, so the tag is overwritten on each
	        // tap before the listener reads it.
	        v.setTag(type);
	        listener.onClick(v);
	    }
	}
}
