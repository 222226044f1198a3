/*
 * Shows or hides edge shades as the channel strip scrolls. The left shade and left view show while
 * content lies beyond the left edge, and the right ones while content lies past the right edge.
 * setup must supply the content and screen width first; until then scrolling changes nothing.
 */
package com.nordezo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 频道栏：横向滚动，左右两端还有内容时显示阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftShade;
	private ImageView rightShade;
	private View leftView;
	private View rightView;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade,
					  View leftView, View rightView) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		this.leftView = leftView;
		this.rightView = rightView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (content == null) return;
		boolean moreLeft = l > 0;
		// Content remains on the right while its width minus the scroll exceeds screenWidth. With
		// width 1000, screen 720 and scroll 200, 800 remains, so the right side shows; at scroll
		// 280 exactly 720 remains and it hides.
		boolean moreRight = content.getMeasuredWidth() - l > screenWidth;
		show(leftShade, moreLeft);
		show(leftView, moreLeft);
		show(rightShade, moreRight);
		show(rightView, moreRight);
	}

	private static void show(View view, boolean visible) {
		// Null views are skipped, so either side's views may be left out.
		if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
