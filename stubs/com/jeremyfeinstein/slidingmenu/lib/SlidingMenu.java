package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served): attached to an activity it holds the menu
 * behind the activity's content; showing the menu slides the content aside, showing the content
 * slides it back. With TOUCHMODE_MARGIN a drag from the content's left edge opens the menu (the
 * whole content with TOUCHMODE_FULLSCREEN); with the menu showing, a drag back or a tap on the strip
 * of content left visible closes it. TOUCHMODE_NONE leaves only the calls.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private int touchMode = TOUCHMODE_MARGIN;
	private final int edge = (int) (48 * getResources().getDisplayMetrics().density);
	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private float downX;
	private boolean menuShowing;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Ignored: the menu is always on the left with the content sliding right, whereas SlidingMenu
	 * puts it on the side this names.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** Moves the activity's content into this view and puts this view in the window. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: the decor's first child is always moved, as SlidingMenu does for
		// SLIDING_WINDOW, while for SLIDING_CONTENT it moves the content view.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		// Jumps at once, where SlidingMenu animates showMenu and showContent.
		above.setTranslationX(getWidth() - behindOffset);
		if (openedListener != null) openedListener.onOpened();
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		if (closedListener != null) closedListener.onClosed();
	}

	public void toggle() {
		if (menuShowing) showContent();
		else showMenu();
	}

	/** Whether the gesture from downX to x moves the menu, as the touch mode allows. */
	private boolean moves(float x) {
		float dx = x - downX;
		if (touchMode == TOUCHMODE_NONE) return false;
		if (menuShowing) return dx < -slop || downX >= getWidth() - behindOffset && dx < slop;
		return dx > slop && (touchMode == TOUCHMODE_FULLSCREEN || downX <= edge);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
		return moves(event.getX());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The menu moves only when the finger lifts, not following the drag as in SlidingMenu.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && moves(event.getX())) toggle();
		return touchMode != TOUCHMODE_NONE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		behind.layout(0, 0, right - left - behindOffset, bottom - top);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}
}
