/*
 * Builds, in code, a full-width white popup: a header row of ‹, a month title and ›, with a
 * KCalendar underneath. The arrows call showPreviousMonth and showNextMonth, the calendar reports
 * month changes back here to set the title, and day clicks are forwarded to the callback together
 * with the calendar. The popup is focusable and dismisses on outside touches.
 */
package com.nordezo.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordezo.utils.Tools;
import com.nordezo.view.KCalendar;

/**
 * 日历弹窗：标题栏可翻月，点击一天交给回调
 */
public class CalenderPop extends PopupWindow implements KCalendar.OnCalendarClickListener, KCalendar.OnMonthChangeListener {

	private final KCalendar calendar;
	private final TextView titleView;
	private final popCalanderCallBack callBack;

	public CalenderPop(Context context, View anchor, popCalanderCallBack callBack, String date) {
		super(context);
		this.callBack = callBack;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout header = new LinearLayout(context);
		TextView previous = arrow(context, "‹");
		TextView next = arrow(context, "›");
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		header.addView(previous);
		// Width 0 with weight 1 gives the title all the space between the two arrows.
		header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		header.addView(next);
		calendar = new KCalendar(context);
		// Listeners are attached before showCalendar, so any click or month-change report from the
		// first display already reaches this popup.
		calendar.setOnCalendarClickListener(this);
		calendar.setOnMonthChangeListener(this);
		root.addView(header);
		root.addView(calendar);
		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPreviousMonth();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNextMonth();
			}
		});
		// An empty date falls back to Tools.getCurrentDate; otherwise the given string is passed
		// as is.
		calendar.showCalendar(Tools.isEmpty(date) ? Tools.getCurrentDate() : date);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable together with setOutsideTouchable lets a touch outside close the
		// popup; setFocusable lets the back key close it too.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	private static TextView arrow(Context context, String text) {
		TextView arrow = new TextView(context);
		arrow.setText(text);
		arrow.setTextSize(24);
		// Text size 24 in sp, the setTextSize default unit; the padding is in raw pixels.
		arrow.setPadding(40, 10, 40, 10);
		return arrow;
	}

	public void showPreviousMonth() {
		calendar.showPreviousMonth();
	}

	public void showNextMonth() {
		calendar.showNextMonth();
	}

	@Override
	public void onMonthChanged(int year, int month) {
		// Year and month are joined with no padding, so month 3 shows as "3月" after the year and
		// 年.
		titleView.setText(year + "年" + month + "月");
	}

	@Override
	public void onCalendarClick(int row, int column, String date) {
		// The calendar is passed along so the callback can act on it directly, for example to mark
		// the chosen day.
		callBack.onDateSelected(row, column, date, calendar);
	}

	public interface popCalanderCallBack {
		void onDateSelected(int row, int column, String date, KCalendar calendar);
	}
}
