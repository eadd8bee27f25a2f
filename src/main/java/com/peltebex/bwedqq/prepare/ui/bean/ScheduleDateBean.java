/*
 * Describes one calendar cell: year, month and day as strings, its day distance from today,
 * whether it lies outside the shown month, and a child count.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

public class ScheduleDateBean implements Serializable {

    private String year; // 年份
    private String month; // 月份

    private String day; // 日期
    /**
     * Stored as a string; the constructor takes it as given and computes nothing.
     */
    private String daysLeft; // 天数距离当天的差值

    /**
     * True when the date does not belong to the month being displayed.
     */
    private boolean outDay; // 表示该日期是否为非本月所要显示的日期
    /**
     * The constructor does not set it, so it is 0 until setChildCount is called.
     */
    private int childCount; // 子项数目

    public ScheduleDateBean(String year, String month, String day, String daysLeft, boolean outDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.daysLeft = daysLeft;
        this.outDay = outDay;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int mChildCount) {
        this.childCount = mChildCount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String mDay) {
        this.day = mDay;
    }

    public boolean isOutDay() {
        return outDay;
    }

    public void setOutDay(boolean mOutDay) {
        this.outDay = mOutDay;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String mYear) {
        this.year = mYear;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String mMonth) {
        this.month = mMonth;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(String mDaysLeft) {
        this.daysLeft = mDaysLeft;
    }
}
