/*
 * Holds a list of strings and a time string on top of BaseHaloBean.
 */
package com.peltebex.wedqq.center.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class FeedBackBean extends BaseHaloBean {
    public List<String> data;
    public String time;
}
