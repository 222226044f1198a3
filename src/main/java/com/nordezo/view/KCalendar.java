/*
 * Draws a 42-cell month grid whose rows start on Sunday, filling leading and trailing cells with
 * days from the neighbouring months in a lighter gray. The shown month is kept as a Calendar on
 * its first day. showCalendar, showPreviousMonth and showNextMonth move it and report the new year
 * and month. Marks map formatted dates to drawable resources painted behind the day number, and a
 * lifted touch is mapped back to its cell and date for the click listener.
 */
package com.nordezo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：6 行 7 列，含上下月的日期；点击一天通知监听器（行、列、yyyy-MM-dd），标记的日期画上图标
 */
public class KCalendar extends View {

	private static final int ROWS = 6, COLUMNS = 7;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Always held on day 1 of the shown month, so adding months never rolls over from a long month
	 * into the next, and dayAt can count from it.
	 */
	private final Calendar month = Calendar.getInstance();
	/**
	 * Keys must have the exact zero-padded form produced by format, or the mark is never found;
	 * adding the same date again replaces its icon.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private OnCalendarClickListener clickListener;
	private OnMonthChangeListener monthChangeListener;

	public KCalendar(Context context) {
		super(context);
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 显示指定日期 yyyy-MM-dd 所在的月 */
	public void showCalendar(String date) {
		String[] parts = date.split("-");
		// Calendar months count from 0, hence the minus one. Only the year and month parts are
		// read; a string without two numeric dash-separated parts throws.
		month.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
		changed();
	}

	public int getCalendarYear() {
		return month.get(Calendar.YEAR);
	}

	public int getCalendarMonth() {
		return month.get(Calendar.MONTH) + 1;
	}

	public void showPreviousMonth() {
		month.add(Calendar.MONTH, -1);
		changed();
	}

	public void showNextMonth() {
		month.add(Calendar.MONTH, 1);
		changed();
	}

	private void changed() {
		invalidate();
		if (monthChangeListener != null) monthChangeListener.onMonthChanged(getCalendarYear(), getCalendarMonth());
	}

	public void addMark(String date, int resId) {
		marks.put(date, resId);
		invalidate();
	}

	public void removeAllMarks() {
		marks.clear();
		invalidate();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		clickListener = listener;
	}

	public void setOnMonthChangeListener(OnMonthChangeListener listener) {
		monthChangeListener = listener;
	}

	/** 第 row 行第 column 列的日期 */
	private Calendar dayAt(int row, int column) {
		Calendar day = (Calendar) month.clone();
		// Columns start on Sunday. If the first falls on a Wednesday (DAY_OF_WEEK 4), cell (0,0)
		// is three days earlier and cell (0,3) is the first; each row starts seven days after the
		// one above.
		day.add(Calendar.DAY_OF_MONTH, row * COLUMNS + column - (month.get(Calendar.DAY_OF_WEEK) - 1));
		return day;
	}

	private static String format(Calendar day) {
		// Locale.US keeps ASCII digits, so keys match the marks whatever the device locale.
		return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is six sevenths of the width: a width of 700 gives 600, so each cell is 100
		// by 100.
		setMeasuredDimension(width, width * ROWS / COLUMNS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
		paint.setTextSize(cellH * 0.4f);
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				Calendar day = dayAt(row, column);
				Integer mark = marks.get(format(day));
				if (mark != null) {
					// The drawable fills the whole cell, under the number drawn next.
					Drawable drawable = getResources().getDrawable(mark);
					drawable.setBounds((int) (column * cellW), (int) (row * cellH), (int) ((column + 1) * cellW), (int) ((row + 1) * cellH));
					drawable.draw(canvas);
				}
				// Days outside the shown month are drawn in light gray.
				paint.setColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? Color.DKGRAY : Color.LTGRAY);
				canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), (column + 0.5f) * cellW, (row + 0.65f) * cellH, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			// Clamped so a touch on the bottom or right edge still maps to the last row or column.
			int row = Math.min(ROWS - 1, (int) (event.getY() / (getHeight() / (float) ROWS)));
			int column = Math.min(COLUMNS - 1, (int) (event.getX() / (getWidth() / (float) COLUMNS)));
			clickListener.onCalendarClick(row, column, format(dayAt(row, column)));
		}
		// Returning true for every event keeps the gesture coming to this view through ACTION_UP.
		return true;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int column, String date);
	}

	public interface OnMonthChangeListener {
		void onMonthChanged(int year, int month);
	}
}
