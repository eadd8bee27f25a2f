package com.peltebex.wedqq.special.ui.calendar;

import java.util.Calendar;

/**
 * 星期名称：按一周的第一天（Calendar.SUNDAY 或 Calendar.MONDAY 等）算出第 index 列的星期
 */
public class WeekdayUtil {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * @param index     列位置 0-6
     * @param weekStart 一周的第一天，Calendar.SUNDAY 起的常量
     */
    public static String getWeekday(int index, int weekStart) {
        int day = (weekStart - Calendar.SUNDAY + index) % 7;
        return NAMES[day];
    }
}
