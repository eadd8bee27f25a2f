package com.peltebex.wedqq.special.ui.calendar.bean;

import java.io.Serializable;

/**
 * Description:日历 日期
 *
 */
public class CalendarDateBean implements Serializable {

    /**
     * Kept as a string; the owning list decides what values it may hold.
     */
    public String d;// 日期
    public String v;//值 0 或 1
}
