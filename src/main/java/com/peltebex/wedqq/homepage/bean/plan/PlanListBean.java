/*
 * Response bean whose data field carries the plan list payload.
 */
package com.peltebex.wedqq.homepage.bean.plan;

import library.base.bean.BaseHaloBean;

public class PlanListBean extends BaseHaloBean {
    public PlanListData data;
}
