/*
 * Response type extending BaseHaloBean whose data is a MyPlanData.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

public class MyPlanBean extends BaseHaloBean {

    public MyPlanData data;


}
