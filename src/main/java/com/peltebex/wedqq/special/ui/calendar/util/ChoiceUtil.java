/*
 * Looks up one day's schedule value in a month's data and packs it into a single int.
 */
package com.peltebex.wedqq.special.ui.calendar.util;

import android.text.TextUtils;

import com.peltebex.wedqq.special.ui.calendar.bean.CalendarDateBean;
import com.peltebex.wedqq.special.ui.calendar.bean.CalendarGetBean;

import java.util.Calendar;

/**
 * 从一个月的档期数据中取出某一天的选择：值的第一位为午宴数，其余为晚宴数，
 * 返回 午宴数 * 10 + 晚宴数（没有数据时为 0）。
 */
public class ChoiceUtil {

    public static int getChoice(CalendarGetBean.CalendarGetMonth calendarMonth, long dateTimeMills) {
        if (calendarMonth == null || calendarMonth.data == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMills);
        // Days are matched as unpadded strings, so an entry must store the 5th as "5". With no
        // match, or with null input, the result is 0.
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        for (CalendarDateBean bean : calendarMonth.data) {
            if (bean != null && day.equals(bean.d) && !TextUtils.isEmpty(bean.v)) {
                int noon = 0;
                int night = 0;
                try {
                    // Worked example: v "23" gives noon 2 and night 3, returning 23. v "1" gives
                    // night 0 and returns 10. A non-digit first character leaves noon at 0 without
                    // failing.
                    noon = Integer.parseInt(bean.v.substring(0, 1));
                } catch (NumberFormatException e) {
                }
                try {
                    String temp = bean.v.substring(1);
                    if (!TextUtils.isEmpty(temp)) {
                        night = Integer.parseInt(temp);
                    }
                } catch (NumberFormatException e) {
                }
                return noon * 10 + night;
            }
        }
        return 0;
    }
}
