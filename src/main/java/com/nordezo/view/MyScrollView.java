/*
 * Forwards the vertical offset of each scroll change to one listener, after the normal scroll
 * handling.
 */
package com.nordezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener listener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new top offset t is passed on; with no listener nothing else happens.
		if (listener != null) listener.onScroll(t);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
