/*
 * Watches each gesture without taking it from the children. On lift, a vertical travel beyond
 * TRIGGER starts a refresh if the list is at its top, or a load-more if it is at its bottom. It
 * then shows a status line above the content and calls the listener. refreshFinish or
 * loadMoreFinish hides the line again.
 */
package com.nordezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：内容是 PullableListView，拉过一定距离松手即通知监听器
 */
public class PullToRefreshLayout extends LinearLayout {

	/**
	 * The travel threshold, in the raw pixel coordinates of the touch events.
	 */
	private static final int TRIGGER = 120;
	private OnRefreshListener listener;
	private final TextView stateText;
	private float downY;
	/**
	 * Set once an action fires, so one gesture triggers at most once; cleared on the next
	 * ACTION_DOWN.
	 */
	private boolean pulling;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		stateText = new TextView(context);
		stateText.setGravity(Gravity.CENTER);
		stateText.setVisibility(View.GONE);
		// Added as the first child, so in the vertical layout it sits above any children added
		// later.
		addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the first PullableListView among the children on each lift; with none, nothing
	 * triggers.
	 */
	private PullableListView content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PullableListView) return (PullableListView) getChildAt(i);
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			PullableListView list = content();
			if (listener != null && list != null && !pulling) {
				// Down at 100 and up at 250 gives 150, past 120, so a list fully showing its first
				// row refreshes. A drag the other way by more than 120 loads more.
				if (dy > TRIGGER && list.canPullDown()) {
					pulling = true;
					showState("正在刷新…");
					listener.onRefresh(this);
				} else if (dy < -TRIGGER && list.canPullUp()) {
					pulling = true;
					showState("正在加载…");
					listener.onLoadMore(this);
				}
			}
			break;
		}
		// Always passed on, so the list still scrolls and receives taps.
		return super.dispatchTouchEvent(event);
	}

	private void showState(String text) {
		stateText.setText(text);
		stateText.setVisibility(View.VISIBLE);
	}

	/** 刷新结束，0 成功 */
	public void refreshFinish(int result) {
		stateText.setVisibility(View.GONE);
	}

	/** 加载结束，0 成功 */
	public void loadMoreFinish(int result) {
		stateText.setVisibility(View.GONE);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout layout);

		void onLoadMore(PullToRefreshLayout layout);
	}
}
