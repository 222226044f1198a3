package io.rong.imkit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the RongCloud IM kit (not served): the input bar. The input provider's view goes
 * in the content layout; the toggle layout (for switching providers) stays hidden with one
 * provider; the extend layout below holds a panel such as the emoji grid.
 */
public class InputView extends LinearLayout {
	private final LinearLayout toggleLayout;
	private final FrameLayout contentLayout;
	private final FrameLayout extendLayout;

	public InputView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout row = new LinearLayout(context);
		toggleLayout = new LinearLayout(context);
		toggleLayout.setVisibility(View.GONE);
		contentLayout = new FrameLayout(context);
		row.addView(toggleLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		row.addView(contentLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		extendLayout = new FrameLayout(context);
		extendLayout.setVisibility(View.GONE);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(extendLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public ViewGroup getToggleLayout() {
		return toggleLayout;
	}

	public ViewGroup getContentLayout() {
		return contentLayout;
	}

	public ViewGroup getExtendLayout() {
		return extendLayout;
	}

	public void setExtendLayoutVisibility(int visibility) {
		extendLayout.setVisibility(visibility);
	}

	public void setExtendInputsVisibility(int visibility) {
		extendLayout.setVisibility(visibility);
	}

	/** The text input is in use: the panel below closes. */
	public void onProviderActive(Context context) {
		extendLayout.setVisibility(View.GONE);
	}

	/** The input is left: the panel closes and the keyboard goes. */
	public void onProviderInactive(Context context) {
		extendLayout.setVisibility(View.GONE);
		hideKeyboard(context);
	}

	/** The emoji panel opens in place of the keyboard. */
	public void onEmojiProviderActive(Context context) {
		hideKeyboard(context);
	}

	private void hideKeyboard(Context context) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
