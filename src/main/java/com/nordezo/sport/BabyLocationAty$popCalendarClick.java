package com.nordezo.sport;

import com.nordezo.jjbsmartwatch.R;
import com.nordezo.popupwindow.CalenderPop;
import com.nordezo.view.KCalendar;

/** 日历回调 */
class BabyLocationAty$popCalendarClick implements CalenderPop.popCalanderCallBack {

	
	BabyLocationAty$popCalendarClick(BabyLocationAty l) {
		this.outer=l;
	}
	final BabyLocationAty outer;
	@Override
	public void onDateSelected(int y, int m, String calendarDate,KCalendar kCalendar) {
		// Month between the first and last dash. For yyyy-MM-dd this is the MM part.
		int calMonth = Integer.parseInt(calendarDate.substring(calendarDate.indexOf("-") + 1,calendarDate.lastIndexOf("-")));
		// A difference of 1, or -11 across the year boundary (page month 1, clicked month 12),
		// means the clicked day belongs to the previous page.
		if (kCalendar.getCalendarMonth() - calMonth == 1|| kCalendar.getCalendarMonth() - calMonth == -11) {
			kCalendar.previousMonth();// 如果早于当前月
			// 那么往上一页
		} else if (calMonth - kCalendar.getCalendarMonth() == 1|| calMonth - kCalendar.getCalendarMonth() == -11) {
			kCalendar.nextMonth();// 如果晚于当前月，则往下一页
		} else {
			// Only a day in the month on the page is selected and triggers a new query.
			kCalendar.clearMarks();
			kCalendar.markDate(calendarDate, R.drawable.icon_calendar_select);
			BabyLocationAty.selectedDate = calendarDate;
			outer.showDate(BabyLocationAty.selectedDate);
			outer.calendarPop.dismiss();
			// 添加相关日历数据
			outer.queryHistoryTrack();

		}
	}
}
