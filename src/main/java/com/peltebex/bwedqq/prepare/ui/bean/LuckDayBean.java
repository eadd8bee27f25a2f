/*
 * Immutable almanac entry for one day. Its four strings are set once in the constructor and read
 * through getters. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 某一天的黄历：公历日期、农历、宜、忌
 */
public class LuckDayBean implements Serializable {

    /**
     * Per the class comment this holds the Gregorian date text, whatever the field is called.
     */
    private String year;
    private String lunarcalendar;
    private String lucky;
    private String unlucky;

    public LuckDayBean(String year, String lunarcalendar, String lucky, String unlucky) {
        this.year = year;
        this.lunarcalendar = lunarcalendar;
        this.lucky = lucky;
        this.unlucky = unlucky;
    }

    public String getYear() {
        return year;
    }

    public String getLunarcalendar() {
        return lunarcalendar;
    }

    public String getLucky() {
        return lucky;
    }

    public String getUnlucky() {
        return unlucky;
    }
}
