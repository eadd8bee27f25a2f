/*
 * Carries a QuestionListData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class QuestionListBean extends BaseHaloBean{
    public QuestionListData data;
}
