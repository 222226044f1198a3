package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the RongCloud IM kit (not served): the page dots under the emoji grid (one page
 * here, so it draws nothing).
 */
public class RCCircleFlowIndicator extends View {

	public RCCircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
