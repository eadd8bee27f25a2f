/*
 * Reply giving the date range for the wedding date recommendation: start_day, end_day and a
 * separate calendar_end_day, all strings.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 婚期推荐-请求日期范围
 */
public class WhiteDayRangeBean extends BaseHaloBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String start_day;
        public String end_day;
        public String calendar_end_day;
    }
}
