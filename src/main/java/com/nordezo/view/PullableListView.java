/*
 * Tells a pull-to-refresh container whether the list is scrolled fully to its top or its bottom.
 */
package com.nordezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 已到顶部 */
	public boolean canPullDown() {
		// An empty list counts as being at the top. Otherwise the first item must be visible with
		// its top not above the view.
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
	}

	/** 已到底部 */
	public boolean canPullUp() {
		if (getCount() == 0) return true;
		if (getLastVisiblePosition() != getCount() - 1) return false;
		// The last item must be visible and end within the view's height; an empty list also
		// counts as being at the bottom.
		return getChildAt(getChildCount() - 1) != null && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
	}
}
