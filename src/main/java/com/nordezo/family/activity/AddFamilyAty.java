/*
 * Adds a family member for one child. The user picks a phone number, a relation and an optional
 * guardian permission through three screens started for result. onActivityResult sends each reply,
 * by request code (0 phone, 10 relation, 2 permission), into the fields. saveFamily posts the
 * assembled FamilyBean to the server. On success, the callback returns that bean to the caller and
 * closes the screen, and it sends an invitation SMS if the user agreed to one in the dialog.
 */
package com.nordezo.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.SendSMSTOFamilyDialog;
import com.nordezo.family.bean.FamilyBean;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AddFamilyAty extends BaseActivity {
	@Bind(R.id.PhoneText)TextView phoneText;
	@Bind(R.id.LicenseText)TextView licenseText;
	@Bind(R.id.KindredIcon)ImageView kindredIcon;
	@Bind(R.id.KindredText)TextView kindredText;
	
	/**
	 * Indexed by selectedKindred in the same order as kindredIcons. Both arrays must have an entry
	 * for any index the relation screen can return.
	 */
	private String[] kindredNames;
	
	FamilyBean familyBean;
	
	private LYHttpManager httpManager;
	/**
	 * Drawable ids parallel to kindredNames: index i is the icon shown for relation i.
	 */
	private int[] kindredIcons = new int[]{2130837601, 2130837612, 2130837608, 2130837605,
			2130837624, 2130837595, 2130837598, 2130837621, 2130837616};
	
	Intent resultIntent = new Intent();
	/**
	 * Set by the SMS dialog through smsSendCallback, and read only after a successful save.
	 */
	public boolean sendSmsHint;
	
	/**
	 * -1 means no relation has been picked yet, and saveFamily refuses to post while it stays
	 * negative.
	 */
	int selectedKindred = -1;
	
	/**
	 * -1 until the permission screen replies. Only the value 1 makes the member the default.
	 */
	private int licenseState = -1;
	private String childId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_add_family);
		ButterKnife.bind(this);
		initViews();
		initHttpManager();
	}

	private void initViews() {
		setTitleText(resources.getString(R.string.add_family));
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(resources.getString(R.string.preservation));
		kindredNames = resources.getStringArray(R.array.kindred_names2);
		
		childId = getIntent().getStringExtra("childId");
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddFamilyAty.this, SelectFamliyAty.class), 0);
			}
		});
		View.OnClickListener kindredListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddFamilyAty.this, KindredAty.class), 10);
			}
		};
		kindredIcon.setOnClickListener(kindredListener);
		kindredText.setOnClickListener(kindredListener);
		licenseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddFamilyAty.this, LicenseAty.class), 2);
			}
		});
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFamily();
			}
		});
	}

	/**
	 * 保存：号码、关系和监护权限
	 */
	private void saveFamily() {
		// Both a number and a relation are required. If either is missing, the same hint toast is
		// shown and nothing is sent.
		if (Tools.isEmpty(phoneText.getText().toString()) || selectedKindred < 0) {
			MyApp.getInstance().showToast(R.string.select_kindred);
			return;
		}
		familyBean = new FamilyBean();
		familyBean.childId = childId;
		familyBean.mobile = phoneText.getText().toString();
		// name and relation both take the relation label; for example, index 2 puts
		// kindredNames[2] into both.
		familyBean.name = kindredNames[selectedKindred];
		familyBean.relation = kindredNames[selectedKindred];
		familyBean.iconIndex = selectedKindred;
		// Any state other than 1, including the initial -1, gives isDefault 0.
		familyBean.isDefault = licenseState == 1 ? 1 : 0;
		// The 0 passed here comes back as the what value that queueCallback switches on.
		httpManager.postRequest(HttpUrlUnit.familyMemberEditUrl, JSONUtil.toJson(familyBean), 0);
	}
	
	private void initHttpManager(){
		httpManager = new LYHttpManager(this, null);
		httpManager.setListener(queueCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data != null) {
				String pickedPhone = data.getStringExtra("phone");
				// Only a non-empty number fills the field and opens the dialog that asks about an
				// invitation SMS. The answer comes back through smsSendCallback.
				if (!Tools.isEmpty(pickedPhone)) {
					phoneText.setText(pickedPhone);
					SendSMSTOFamilyDialog dialog = new SendSMSTOFamilyDialog(this, pickedPhone, smsSendCallback);
					dialog.show();
				}
			}
		}else if(requestCode == 10){//请选择亲属
			if (data != null) {
				// If the extra is missing, the index defaults to 0, which selects the first
				// relation and its icon.
				selectedKindred = data.getIntExtra("select_kindred", 0);
				kindredIcon.setImageResource(kindredIcons[selectedKindred]);
				kindredText.setText(kindredNames[selectedKindred]);
			}
		}else if(requestCode == 2){//select license
			MyApp.getLogger().debug("data ------- " + data);
			if (data != null) {
				// If the extra is missing, the state is 0, which shows the plain label.
				licenseState = data.getIntExtra("license", 0);
				MyApp.getLogger().debug("license ------- " + licenseState);
				if (licenseState == 1) {
					licenseText.setText(resources.getString(R.string.nurse_license));
				}else{
					licenseText.setText(resources.getString(R.string.nurse));
				}
			}
		}
	}
	
	LYHttpManager.OnQueueComplete queueCallback = new LYHttpManager.OnQueueComplete() {
		@Override
		public void onSuccess(JSONObject jsonObj, int what) {
			if (jsonObj != null) {
				switch (what) {
				case 0:
					// The same bean that was posted goes back under "familybean", the key
					// FamilyAty reads in its onActivityResult.
					Intent memberResult = new Intent();
					memberResult.putExtra("familybean", familyBean);
					setResult(0,memberResult);
					finish();
					// finish only schedules the close, so the SMS is still sent afterwards, using
					// the number still held in phoneText.
					if (sendSmsHint) {//发送短信邀请
						Tools.sendSms(resources.getString(R.string.bind_hint_msg),phoneText.getText().toString());
					}
					break;
				}
			}else{
				// A null reply to the save shows a generic server error and keeps the screen open.
				MyApp.getInstance().showToast(R.string.server_error);
			}
		}
		
		@Override
		public void onMessage(String msg, int what) {
			MyApp.getInstance().showToast(msg);
		}
		
		@Override
		public void onError(VolleyError error, int what) {
			
		}
		
		@Override
		public void onRequestStart(int what) {
			
		}
	};
	
	SMSSendCallback smsSendCallback = new SMSSendCallback() {
		@Override
		public void onSendChosen(boolean send) {
			sendSmsHint = send;
		}
	};
	
	/**
	 * Lets the SMS dialog report the user's yes or no back to this screen.
	 */
	public interface SMSSendCallback{
		void onSendChosen(boolean send);
	}
}
