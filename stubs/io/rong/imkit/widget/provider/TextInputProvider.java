/*
 * Unlike the kit's own text input, this stub builds only a bare field and a send button in code,
 * gives a fixed grey switch icon and leaves every other listener method empty.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.InputView;
import io.rong.message.TextMessage;

/**
 * Stand-in for the RongCloud IM kit (not served): the kit's text input, a field and a send
 * button; apps extend it for their own input bar.
 */
public class TextInputProvider extends InputProvider.MainInputProvider implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, AdapterView.OnItemClickListener {
	private EditText edit;
	private Button send;

	public TextInputProvider(RongContext context) {
		super(context);
	}

	public Drawable obtainSwitchDrawable(Context context) {
		return new ColorDrawable(0xFF888888);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parent, InputView inputView) {
		LinearLayout bar = new LinearLayout(inflater.getContext());
		edit = new EditText(inflater.getContext());
		send = new Button(inflater.getContext());
		send.setText("发送");
		bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		send.setOnClickListener(this);
		edit.addTextChangedListener(this);
		parent.addView(bar);
		return bar;
	}

	public void onActive(Context context) {
	}

	public void onInactive(Context context) {
	}

	public void onSwitch(Context context) {
	}

	public void onClick(View v) {
		if (v == send && !TextUtils.isEmpty(edit.getText().toString().trim())) {
			publish(TextMessage.obtain(edit.getText().toString()));
			edit.setText("");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
	}

	public void onFocusChange(View v, boolean hasFocus) {
	}

	public boolean onLongClick(View v) {
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
