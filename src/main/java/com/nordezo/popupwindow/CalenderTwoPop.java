/*
 * Behaves exactly as CalenderPop. The constructor takes the nested interface, which only extends
 * the parent's callback and adds nothing.
 */
package com.nordezo.popupwindow;

import android.content.Context;
import android.view.View;

/**
 * 运动页的日历弹窗
 */
public class CalenderTwoPop extends CalenderPop {

	public CalenderTwoPop(Context context, View anchor, popCalanderCallBack callBack, String date) {
		super(context, anchor, callBack, date);
	}

	public interface popCalanderCallBack extends CalenderPop.popCalanderCallBack {
	}
}
