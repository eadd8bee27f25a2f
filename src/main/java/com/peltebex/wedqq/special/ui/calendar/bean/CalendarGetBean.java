/*
 * Holds the calendar query response: a ret success flag with msg, the holiday count, year and
 * month, and a list of month blocks, each carrying its own day entries.
 */
package com.peltebex.wedqq.special.ui.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 日历 接口返回 数据
 */
public class CalendarGetBean implements Serializable {

    public boolean ret;
    public String msg;
    public String count;//假日个数
    public String year;
    public String month;
    public List<CalendarGetMonth> list;// 各月假日数据

    public class CalendarGetMonth implements Serializable {
        // 不设置值，直接按对应value显示在模块上（1左侧,2正中,3右侧）
        public String index;
        // value 0=默认不可设置，1=可设置并未设置，2=商家已设置，3=用户已设置
        public List<CalendarDateBean> data;
    }

}
