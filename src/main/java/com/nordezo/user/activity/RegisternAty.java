/*
 * Collects a phone number, asks the user to confirm it in a dialog, then asks the server whether
 * that account exists and forwards to login or to the registration step. Typing drives
 * updateState, which switches the clear icon, the title-bar next text and the button backgrounds
 * by input length. The next button or title text runs Tools.checkPhoneNumber; a passing number
 * opens the confirm dialog, and confirming calls initViews to post the check. The Intent built in
 * initData is reused for whichever screen the reply selects, and the activity finishes after
 * forwarding.
 */
package com.nordezo.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.MyAlertDialog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.user.bean.UserBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;
import org.json.JSONObject;
import butterknife.Bind;

public class RegisternAty extends BaseActivity implements TextWatcher,
        View.OnClickListener {
    // clearButton, phoneEdit and nextButton are bound by ButterKnife
    @Bind(R.id.edittitle_icon)
    ImageView clearButton;
    @Bind(R.id.phoneEdit)
    EditText phoneEdit;
    @Bind(R.id.registerNextId)
    Button nextButton;
    /**
     * 意图
     */
    Intent intent;

    /**
     * Replaced by a new MyAlertDialog each time showConfirmDialog runs; the confirm and cancel
     * cases in onClick dismiss the latest one, so they expect a dialog to have been shown first.
     */
    private MyAlertDialog dialog;
    /**
     * 上下文
     */
    Context context;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 请求马
     */
    private final int checkRequestCode = 0;// 注册

    /**
     * Created in initHttp at the end of onCreate; initViews posts through it, so a request can
     * only be sent after onCreate has finished.
     */
    private LYHttpManager httpManager;

    /**
     * 网络请求返回
     */
    LYHttpManager.OnQueueComplete listener = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onSuccess(JSONObject response, int checkId) {
            // A null response is treated as a failed request and only shows the generic
            // request-exception toast.
            if (response != null) {
                switch (checkId) {
                    // checkRequestCode is 0, the id initViews passes, so this branch handles the
                    // account-existence reply.
                    case checkRequestCode:
                        // 是否已注册，1已经注册，0没有注册
                        intent.putExtra("phone", phoneEdit.getText().toString()
                                .trim());
                        // An isExists of 1 sends the user to LoginTwoAty; any other value,
                        // including a missing key (optInt gives 0), goes to
                        // UserRegistrationTwoAty. Both carry the trimmed number as the phone
                        // extra.
                        if (response.optInt("isExists") == 1) {

                            intent.setClass(context, LoginTwoAty.class);
                            intent.putExtra("phone", phoneEdit.getText()
                                    .toString().trim());
                            startActivity(intent);
                        } else {
                            intent.setClass(context, UserRegistrationTwoAty.class);
                            startActivity(intent);

                        }
                        // Finishing removes this screen, so going back from the next step does not
                        // return here.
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
            // Server messages for any request id are shown verbatim as a toast.
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onRequestStart(int checkId) {

        }

        // Transport errors get no reaction in this listener.
        @Override
        public void onError(VolleyError error, int checkId) {

        }
    };

    /**
     * 设置监听
     */
    private void setListeners() {
        // Each text change reaches afterTextChanged, which re-runs updateState with the new
        // length.
        phoneEdit.addTextChangedListener(this);
        nextButton.setOnClickListener(this);
        // rightTextView is the title-bar text from BaseActivity and shares the next button's click
        // case.
        rightTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * 在输入框变化时对按钮的状态进行更新
     *
     * @param length
     */
    private void updateState(int length) {
        // Length 0 hides the clear icon and restores default backgrounds; 1 to 10 characters show
        // the clear icon but hide the title-bar text; 11 or more, such as an 11-digit mobile
        // number, also show that text and switch the next button to button_user_down.
        if (length <= 0) {
            clearButton.setVisibility(View.GONE);
            nextButton.setBackgroundResource(R.drawable.user_circular2_button);
            phoneEdit.setBackgroundResource(R.drawable.recuperate_edit_drawable);
        } else {
            if (length > 0) {
                clearButton.setVisibility(View.VISIBLE);
                if (length > 10) {
                    rightTextView.setVisibility(View.VISIBLE);
                    phoneEdit.setBackgroundResource(R.drawable.recuperate_edit_drawable);
                    nextButton.setBackgroundResource(R.drawable.button_user_down);
                } else {
                    rightTextView.setVisibility(View.GONE);
                    clearButton
                            .setBackgroundResource(R.drawable.clear_icon_bg);
                    phoneEdit.setBackgroundResource(R.drawable.recuperate_edit_drawable);
                    nextButton.setBackgroundResource(R.drawable.user_circular2_button);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The single Intent created here is later reused by onSuccess to start the next screen.
        intent = new Intent();
        phone = getIntent().getStringExtra("phone");
        // An incoming phone extra prefills the field and applies the matching button state;
        // without it the field starts empty and rightTextView keeps the visibility onCreate set.
        if (!Tools.isEmpty(phone)) {
            phoneEdit.setText(phone);
            updateState(phone.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateState(s.length());
    }

    // 对点击事件做统一的监听处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.edittitle_icon:
                reset();
                break;
            case R.id.registerNextId:
            case R.id.right_textview:
                // The untrimmed text is validated here; showConfirmDialog re-reads and trims it
                // before anything is sent.
                phone = phoneEdit.getText().toString();
                if (Tools.checkPhoneNumber(phone)) {
                    showConfirmDialog();
                } else {
                    // A number that fails checkPhoneNumber gets the active edit styling instead of
                    // a dialog, leaving the user in the field.
                    showActiveState();
                }
                break;

            case R.id.btn_confirm:
                dialog.dismiss();
                // Confirming sends the account check; the reply arrives in listener.onSuccess.
                initViews();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 将手机号输入框的内容清空，恢复到默认状态
     */
    private void reset() {
        // Setting empty text also fires afterTextChanged, which applies the zero-length state
        // through updateState as well.
        phoneEdit.setText("");
        clearButton.setVisibility(View.GONE);
        phoneEdit.setBackgroundResource(R.drawable.recuperate_edit_drawable);
        nextButton.setBackgroundResource(R.drawable.user_circular2_button);
    }


    /**
     * 显示正在编辑状态
     */
    private void showActiveState() {
        clearButton.setVisibility(View.VISIBLE);
        phoneEdit.setBackgroundResource(R.drawable.user_edit_active);
        nextButton.setBackgroundResource(R.drawable.button_user_down);
    }

    /**
     * 显示确认号码对话框
     */
    private void showConfirmDialog() {
        clearButton.setVisibility(View.GONE);
        phoneEdit.setBackgroundResource(R.drawable.recuperate_edit_drawable);
        nextButton.setBackgroundResource(R.drawable.button_user_down);
        phone = phoneEdit.getText().toString().trim();
        /**
         * 提示对话框
         */

        dialog = new MyAlertDialog(this);
        dialog.withTitle("确认号码");
        dialog.withContent(resources.getString(R.string.confirmphone)
                + phone.trim());
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before ButterKnife.bind, because binding looks up the annotated ids
        // in it.
        addLayout(R.layout.register_one);
        ButterKnife.bind(this);
        setTitleText(resources.getString(R.string.usercenter_bindPhone));
        MyApp.getInstance().addActivity(this);
        context = this;
        // The title-bar text starts visible as a second next action; initData may hide it again
        // through updateState.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(resources.getString(R.string.next));
        // initData runs after binding because it writes to phoneEdit, and before setListeners, so
        // the prefill does not pass through afterTextChanged.
        initData();
        setListeners();
        Tools.initResources(context);
        initHttp();
    }

    private void initHttp() {
        httpManager = new LYHttpManager(this, loadingDialog);
        httpManager.setListener(listener);
    }

    /**
     * Sends the confirmed phone as the account field of a UserBean serialized to JSON, with
     * checkRequestCode as the id echoed back to the listener.
     */
    public void initViews() {
        UserBean bean = new UserBean();
        bean.account = phone;
        httpManager.postRequest(HttpUrlUnit.validateAccountUrl, JSONUtil.toJson(bean), checkRequestCode);
    }
}
