/*
 * Reports a guessed keyboard state whenever the layout's height changes while its width stays the
 * same.
 */
package com.nordezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度明显变小时认为软键盘弹出
 */
public class CustomRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener listener;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 is the first layout, and a change of width is not reported either. A drop
		// below three quarters counts as shown: 1000 to 700 is under 750, so it reports true.
		if (listener != null && oldh != 0 && w == oldw) {
			listener.onKeyboardVisibilityChanged(h < oldh * 3 / 4);
		}
	}

	public interface OnSizeChangedListener {
		void onKeyboardVisibilityChanged(boolean visible);
	}
}
