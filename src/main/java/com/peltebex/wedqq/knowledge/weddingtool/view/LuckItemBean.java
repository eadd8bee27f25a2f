/*
 * Display strings only; LuckItemBinder shows date and week_name and joins the two lunar parts.
 */
package com.peltebex.wedqq.knowledge.weddingtool.view;

import java.io.Serializable;

/**
 * 婚期推荐-一个吉日
 */
public class LuckItemBean implements Serializable {
    public String date;
    public String lunar_month;
    public String lunar_day;
    public String week_name;
}
