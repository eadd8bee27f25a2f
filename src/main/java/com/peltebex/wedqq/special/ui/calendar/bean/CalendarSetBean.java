/*
 * Groups one month string with the list of day entries for it.
 */
package com.peltebex.wedqq.special.ui.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:日历设置 设置 模块
 *
 */
public class CalendarSetBean implements Serializable {

    public String month;
    public List<CalendarDateBean> days;


}
