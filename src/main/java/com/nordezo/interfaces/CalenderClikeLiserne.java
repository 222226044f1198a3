/*
 * Callback contract a calendar view uses to report day and month taps.
 */
package com.nordezo.interfaces;

public interface CalenderClikeLiserne {

	public void onDayClick(String date,String title);

	public void onMonthClick(String time,String title);
	
}
