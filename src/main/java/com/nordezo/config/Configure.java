/*
 * Static screen size and status-bar offset in pixels. They are all 0 until init runs with an
 * attached Activity.
 */
package com.nordezo.config;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class Configure {

	public static int screenWidth;
	public static int screenHeight;
	public static int topOffset;	//状态栏高度

	public static void init(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible frame is the height above the content area, which is
		// read as the status-bar height.
		topOffset = frame.top;
	}
}
