/*
 * Edits the current child's school guardian settings and saves them to the server. It loads the
 * record with the same query as the read-only screen (request type 0) and fills the texts, inputs
 * and both switches. The user can then change the phone, remark, switches and two start times.
 * Switch toggles keep int flags and show or hide their panels, and time taps go through one shared
 * SetTimeDailaog whose dismissal writes back into restBean. Saving posts the edited restBean as
 * request type 1; a successful reply stores the record on MyApp and closes the screen.
 */
package com.nordezo.timetable.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.SetTimeDailaog;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.timetable.bean.RestBean;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.view.swicthbutton.SwitchButton;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class SchoolGuardianStudentsAty extends BaseActivity {

    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.name)
    TextView nameText;
    @Bind(R.id.school)
    TextView schoolText;
    @Bind(R.id.number)
    TextView numberText;
    @Bind(R.id.grade)
    TextView gradeText;
    @Bind(R.id.classId)
    TextView classText;
    @Bind(R.id.teacher)
    TextView teacherText;
    @Bind(R.id.switchOne)
    SwitchButton switchOne;
    @Bind(R.id.switchTwo)
    SwitchButton switchTwo;
    @Bind(R.id.panelOne)
    RelativeLayout panelOne;
    @Bind(R.id.panelTwo)
    RelativeLayout panelTwo;
    @Bind(R.id.textOne)
    TextView textOne;
    @Bind(R.id.textTwo)
    TextView textTwo;
    @Bind(R.id.phoneInput)
    EditText phoneInput;
    @Bind(R.id.remarkInput)
    EditText remarkInput;

    private SetTimeDailaog timeDialog;
    private LYHttpManager httpManager;
    /**
     * Single working record: loaded by the query, changed by the time dialog and saveRest, and
     * posted whole on save.
     */
    RestBean restBean;
    /**
     * Switch states as sent to the server, 1 for on and 0 for off. Both start at 0 until a toggle
     * callback changes them.
     */
    int switchFlagOne = 0, switchFlagTwo = 0;

    LYHttpManager.OnQueueComplete httpListener = new LYHttpManager.OnQueueComplete() {

        @Override
        public void onRequestStart(int requestType) {
        }

        @Override
        public void onError(VolleyError volleyError, int requestType) {

        }

        @Override
        public void onMessage(String message, int requestType) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onSuccess(JSONObject jsonObject, int requestType) {
            if (jsonObject != null) {
                switch (requestType) {
                    case 0:// 校园围栏信息查询
                        restBean = (RestBean) LYParasJson.parseObject(jsonObject.toString(), RestBean.class);
                        fillData(restBean);
                        break;
                    case 1:// 修改结果
                        if (restBean == null) {
                            restBean = new RestBean();
                        }
                        // Only restId is taken from the edit reply; every other field keeps the
                        // values the user just saved.
                        restBean.restId = jsonObject.optString("restId");
                        MyApp.getInstance().setRestBean(restBean);
                        // A server msg, when present, replaces the default success toast.
                        if (jsonObject.has("msg")) {
                            MyApp.getInstance().showToast(jsonObject.optString("msg"));
                        } else {
                            MyApp.getInstance().showToast("修改成功！");
                        }
                        finish();
                        break;
                }
            } else {
                MyApp.getInstance().showToast(R.string.requestError);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_school_guardian_students);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setTitleText(resources.getString(R.string.schoolGuardian));
        timeDialog = new SetTimeDailaog(this);
        titleText.setText(MyApp.getInstance().getCurrentBaby().name + "的学校：" + MyApp.getInstance().getCurrentBaby().school);

        switchTwo.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Hiding the panel only affects the view; the flag value decides what saveRest
                // sends.
                if (on) {
                    switchFlagTwo = 1;
                    panelTwo.setVisibility(View.VISIBLE);
                } else {
                    switchFlagTwo = 0;
                    panelTwo.setVisibility(View.GONE);
                }
            }
        });

        switchOne.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    switchFlagOne = 1;
                    panelOne.setVisibility(View.VISIBLE);
                } else {
                    switchFlagOne = 0;
                    panelOne.setVisibility(View.GONE);
                }
            }
        });

        // 上课和午休的开始时间在时间对话框里选
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(resources.getString(R.string.preservation));
        // The save action shares onClick with the two time texts, and onClick tells them apart by
        // comparing the view.
        rightTextView.setOnClickListener(this);
        initHttp();
    }

    @Override
    public void onClick(final View v) {
        // The save button returns early, so it never opens the time dialog.
        if (v == rightTextView) {
            saveRest();
            return;
        }
        // The listener is replaced on every tap, so the captured v is always the view tapped last
        // and only that field is updated.
        timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any view other than textOne is taken as textTwo, so the first text maps to
                // startTime and the second to breakStart. The chosen time is written on every
                // dismissal.
                if (v == textOne)
                    restBean.startTime = timeDialog.getTime();
                else
                    restBean.breakStart = timeDialog.getTime();
                ((TextView) v).setText(timeDialog.getTime());
            }
        });
        timeDialog.show();
    }

    /**
     * 保存：联系电话、备注、两个开关和时间；午休关闭时不分上下午
     */
    private void saveRest() {
        restBean.contactPhone = phoneInput.getText().toString();
        restBean.remark = remarkInput.getText().toString();
        restBean.switchOneState = switchFlagOne;
        restBean.switchTwoState = switchFlagTwo;
        // restMode is derived from the second switch alone: flag 1 gives "0" and flag 0 gives
        // "-1". The first switch has no effect on it.
        restBean.restMode = switchFlagTwo == 1 ? "0" : "-1";
        // The full record, including id fields from the last load, is posted as request type 1.
        httpManager.postRequest(HttpUrlUnit.childEditRestUrl, JSONUtil.toJson(restBean), 1);
    }

    private void fillData(RestBean restBean) {
        if (restBean != null) {
            nameText.setText(restBean.name);
            schoolText.setText(restBean.school);
            classText.setText(restBean.className);
            teacherText.setText(restBean.teacher);
            numberText.setText(restBean.studentNo);
            gradeText.setText(restBean.gradeName);
            phoneInput.setText(restBean.contactPhone);
            remarkInput.setText(restBean.remark);

            // Any non-zero stored state turns the switch on; for example, 2 shows as on.
            if (restBean.switchOneState == 0) {
                switchOne.setToggleOff();
            } else {
                switchOne.setToggleOn();
            }
            if (restBean.switchTwoState == 0) {
                switchTwo.setToggleOff();
            } else {
                switchTwo.setToggleOn();
            }

            // Times are shown as stored here; later picks from the time dialog go into restBean
            // through the dismiss listener.
            textOne.setText(restBean.startTime);
            textTwo.setText(restBean.breakStart);
            // The loaded record is also shared through MyApp, before any edit.
            MyApp.getInstance().setRestBean(restBean);
        }
    }


    private void initHttp() {
        httpManager = new LYHttpManager(this, loadingDialog);
        httpManager.setListener(httpListener);
        // Posted last, after the listener is attached, so the reply is routed to httpListener.
        requestInfo();
    }

    /**
     * 查询校园围栏信息
     */
    private void requestInfo() {
        if (restBean == null) {
            restBean = new RestBean();
        }
        // On the first call restBean is fresh, so the query body carries only childId.
        restBean.childId = MyApp.getInstance().getCurrentBaby().childId;

        // 发送RestBean
        httpManager.postRequest(HttpUrlUnit.childQueryRestUrl, JSONUtil.toJson(restBean), 0);
    }

}
