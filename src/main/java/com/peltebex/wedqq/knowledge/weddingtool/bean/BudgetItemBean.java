/*
 * One priced budget item; the activity sums price as an int and sends it together with id.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;

/**
 * 结婚预算-预算详情-预算列表item
 */
public class BudgetItemBean implements Serializable {
    public String title;
    public int price;
    public String icon;
    public String id;
    public String group;
}
