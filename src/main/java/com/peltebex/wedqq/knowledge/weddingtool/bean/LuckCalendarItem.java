/*
 * One almanac day entry with every field a string: date, lunar_month, lunar_day, ganzhi_year,
 * week_name, date_name, label and intro.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚黄历返回的数据
 */

@SuppressWarnings("unused")
public class LuckCalendarItem implements Serializable {

    public String date;
    public String lunar_month;
    public String lunar_day;
    public String ganzhi_year;
    public String week_name;
    public String date_name;
    public String label;
    public String intro;
}
