package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import io.rong.imkit.widget.adapter.EmojiPagerAdapter;

/**
 * Stand-in for the RongCloud IM kit (not served): the emoji panel, one scrolling grid.
 */
public class RCViewFlow extends GridView {

	public RCViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(8);
	}

	/**
	 * Ignored here; the real RCViewFlow moves this indicator as pages turn.
	 */
	public void setFlowIndicator(RCCircleFlowIndicator indicator) {
	}

	public void setAdapter(EmojiPagerAdapter adapter) {
		super.setAdapter(adapter);
		setOnItemClickListener(adapter.getOnItemClickListener());
	}
}
