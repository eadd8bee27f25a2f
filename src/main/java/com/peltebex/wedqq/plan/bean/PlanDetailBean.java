/*
 * Response wrapper whose data field carries plan detail content.
 */
package com.peltebex.wedqq.plan.bean;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼内容页bean
 */
public class PlanDetailBean extends BaseHaloBean {

    public PlanDetailData data;
}
