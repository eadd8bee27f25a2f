/*
 * List row holding one group's title, built by the activity from each group in sum_list.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

/**
 * 结婚预算-预算详情-标题
 */
public class BudgetDetailTitleBean extends BaseHaloBean {

    public String title;

    public BudgetDetailTitleBean(String title) {
        this.title = title;
    }
}
