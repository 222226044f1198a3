/*
 * Shows a title, a content text and two buttons, using placeholder text or string resources
 * wherever the caller supplied nothing. withTitle, withContent and setPositiveText only store
 * values. initViews, called from onCreate, reads them once, so they must be set before the dialog
 * is first shown.
 */
package com.nordezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordezo.utils.Tools;

public class MyAlertDialog extends Dialog {

	private String title, content;
	private LinearLayout titleLayout;
	private Button positiveButton, negativeButton;
	private String positiveText, negativeText;
	private LinearLayout buttonLayout;
	private TextView titleView;
	private EditText inputEdit;
	private Context context;
	private TextView contentView;

	public MyAlertDialog(Context context) {
		super(context, 2131230723);
		this.context = context;
	}
	
	/**
	 * Returns this so setup calls can be chained, for example withTitle(t).withContent(c).
	 */
	public MyAlertDialog withTitle(String title){
		this.title = title;
		return this;
	}
	
	/**
	 * The context passed to the constructor must implement View.OnClickListener, because it is
	 * cast to that type and receives both buttons' clicks; otherwise the cast throws
	 * ClassCastException.
	 */
	public void initViews(){
		titleLayout = (LinearLayout) findViewById(2131558898);
		titleView = (TextView) findViewById(2131558899);
		contentView = (TextView) findViewById(2131558900);
		inputEdit = (EditText) findViewById(2131559186);
		inputEdit.setVisibility(View.GONE);
		buttonLayout = (LinearLayout) findViewById(2131559187);
		negativeButton = (Button) findViewById(2131558901);
		positiveButton = (Button) findViewById(2131558902);
		
		positiveButton.setOnClickListener((View.OnClickListener)context);
		negativeButton.setOnClickListener((View.OnClickListener)context);
		
		if (Tools.isEmpty(title)) {
			titleView.setText("标题");
		} else {
			titleView.setText(title);
		}
		// The content goes both to the hidden input, as text or as a placeholder hint, and to the
		// visible content view.
		if (Tools.isEmpty(content)) {
			inputEdit.setHint("内容");
		} else {
			inputEdit.setText(content);
		}
		if (Tools.isEmpty(content)) {
			contentView.setText("内容");
		} else {
			contentView.setText(content);
		}
		if (Tools.isEmpty(positiveText)) {
			positiveButton.setText(context.getResources().getString(2131165438));
		} else {
			positiveButton.setText(positiveText);
		}
		if (Tools.isEmpty(negativeText)) {
			negativeButton.setText(context.getResources().getString(2131165318));
		} else {
			negativeButton.setText(negativeText);
		}
		
	}
	
	public MyAlertDialog withContent(String content){
		this.content = content;
		return this;
	}
	
	public void setPositiveText(String text) {
		this.positiveText = text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(View.inflate(context, 2130968767, null), 
	    		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    
	    initViews();
	}
	
	
}
