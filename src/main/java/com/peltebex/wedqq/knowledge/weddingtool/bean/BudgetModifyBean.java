/*
 * Reply to the budget upload; only the share data is read, and it goes to showShare when the share
 * button started the upload.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 结婚预算-预算详情-修改预算返回数据
 */
public class BudgetModifyBean extends BaseHaloBean {
    public BudgetModifyData data;

    public static class BudgetModifyData implements Serializable {
        public ShareData share;
    }
}
