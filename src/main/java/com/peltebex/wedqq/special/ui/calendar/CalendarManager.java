/*
 * Holds one process-wide calendar state shared by calendar pages: the displayed year, month and
 * day, plus flags for edit mode, schedule changes and keeping the displayed month. The year and
 * month setters keep the int fields and the Calendar object in step, while setCurrentDay only
 * updates the int. Pages should call clear or release when leaving, since the singleton otherwise
 * carries its state into the next page.
 */
package com.peltebex.wedqq.special.ui.calendar;

import java.util.Calendar;

/**
 * 日历页面共用的状态（单例）：当前显示的年、月（0-11）、选中的日，
 * 是否可编辑档期（选择模式），档期是否改动过。页面退出时调用 clear/release 重置。
 */
public class CalendarManager {

	/** 每周的第一天 */
	public static int weekStart = Calendar.SUNDAY;

	private static CalendarManager instance;

	private Calendar calendar = Calendar.getInstance();
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	/** 选择模式：可以设置档期 */
	private boolean showChoice = false;
	/** 档期选择改动过 */
	private boolean changeTime = false;
	/** 保存日历的月份（档期会保存到服务器） */
	private boolean saveCalendarMonth = false;

	private CalendarManager() {
		reset();
	}

	public static synchronized CalendarManager getInstance() {
		if (instance == null) {
			instance = new CalendarManager();
		}
		return instance;
	}

	/**
	 * Points both the Calendar and the cached ints at the current moment; this runs on
	 * construction, on clear, and when month saving is turned off.
	 */
	private void reset() {
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** 显示的日历（首次显示为当前时间对应的月份） */
	public Calendar getCalendar() {
		return calendar;
	}

	/** 今天 */
	public Calendar getTodayCalendar() {
		return Calendar.getInstance();
	}

	public int getCurrentYear() {
		return currentYear;
	}

	public void setCurrentYear(int year) {
		this.currentYear = year;
		calendar.set(Calendar.YEAR, year);
	}

	public int getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(int month) {
		this.currentMonth = month;
		// The day is forced to 1 before the month changes so that a day such as the 31st cannot
		// roll the Calendar forward. For example, 31 January set to February would otherwise land
		// in March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int day) {
		this.currentDay = day;
	}

	public int getYear() {
		return currentYear;
	}

	public int getMonth() {
		return currentMonth;
	}

	public int getDay() {
		return currentDay;
	}

	/** 是否显示选择（可编辑档期） */
	public void setShowChoice(boolean showChoice) {
		this.showChoice = showChoice;
	}

	public boolean isEditable() {
		return showChoice;
	}

	public void setisChangeTime(boolean changeTime) {
		this.changeTime = changeTime;
	}

	public boolean isTimeChanged() {
		return changeTime;
	}

	/**
	 * 是否保存日历的月份；为 false 时首次创建显示当前时间对应的日历
	 */
	public void isSaveCalendarMonth(boolean save) {
		this.saveCalendarMonth = save;
		// Turning saving off snaps the display back to today; turning it on leaves the current
		// month untouched.
		if (!save) {
			reset();
		}
	}

	/**
	 * Returns the save-month flag, not the schedule change flag.
	 */
	public boolean isDataChanged() {
		return saveCalendarMonth;
	}

	/** 清除状态，避免带到下一个日历页面 */
	public void clear() {
		showChoice = false;
		changeTime = false;
		saveCalendarMonth = false;
		reset();
	}

	public void release() {
		clear();
	}
}
