/*
 * Shows a static help screen: it sets the title and underlines four tip texts.
 */
package com.nordezo.family.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;

public class TroubleRemovalAty extends BaseActivity {
	@Bind(R.id.tipTextOne)TextView tipTextOne;
	@Bind(R.id.tipTextTwo)TextView tipTextTwo;
	@Bind(R.id.tipTextThree)TextView tipTextThree;
	@Bind(R.id.tipTextFour)TextView tipTextFour;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_trouble_removal);
		ButterKnife.bind(this);
		initViews();
	}


	private void initViews() {
		setTitleText(resources.getString(R.string.trouble_removal));
		// setPaintFlags replaces the flags instead of adding to them, so each view's paint keeps
		// only the underline flag.
		tipTextOne.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipTextTwo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipTextThree.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipTextFour.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
