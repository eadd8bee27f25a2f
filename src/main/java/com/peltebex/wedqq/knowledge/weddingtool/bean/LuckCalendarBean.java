/*
 * Wrapper for the wedding almanac reply, whose data holds the list of day entries.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

/**
 * 结婚黄历返回的数据
 */

@SuppressWarnings("unused")
public class LuckCalendarBean extends BaseHaloBean {

    public LuckCalendarData data;
}
