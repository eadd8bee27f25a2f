/*
 * Request parameters for the wedding date recommendation: both partners' names and dates, a range,
 * an action and a start date, all kept as strings.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 婚期推荐-请求接口所需类
 */
public class WedLuckBean implements Serializable {
    public String male_name;
    public String female_name;
    public String male_date;
    public String female_date;
    public String range;
    public String action;
    public String start_date;

    /**
     * All seven arguments are positional strings, so swapping the male and female values or the
     * two dates still compiles.
     */
    public WedLuckBean(String male_name, String female_name, String male_date, String female_date, String range, String action, String start_date) {
        this.male_name = male_name;
        this.female_name = female_name;
        this.male_date = male_date;
        this.female_date = female_date;
        this.range = range;
        this.action = action;
        this.start_date = start_date;
    }
}
