/*
 * Holds the budget detail reply: a budget id and a list of titled groups, each with its priced
 * items, which the activity turns into rows and later sends back.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 结婚预算-预算详情
 */
public class BudgetDetailBean extends BaseHaloBean {
    public BudgetDataBean data;

    public static class BudgetDataBean implements Serializable {
        public String id;
        public ArrayList<BudgetData> sum_list;
    }

    public static class BudgetData implements Serializable {
        public String title;
        public ArrayList<BudgetItemBean> list;
    }
}
