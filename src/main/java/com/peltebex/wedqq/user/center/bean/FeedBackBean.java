/*
 * Response model adding a time string and a list of strings to the base fields.
 */
package com.peltebex.wedqq.user.center.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class FeedBackBean extends BaseHaloBean{
    public String time;
    public List<String> data;
}
