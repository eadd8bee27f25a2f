/*
 * Per-group entry sent in percent_arr: the group title, its fraction of the overall total, and the
 * group's summed price as a float.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚预算-预算占比-bean
 */
public class PercentBean implements Serializable {
    public float percent;
    public String title;
    public float price;

    public PercentBean(String title, float percent, float price) {
        this.title = title;
        this.percent = percent;
        this.price = price;
    }
}
