/*
 * Response type extending BaseHaloBean whose data is a MyHallData.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

public class MyHallBean extends BaseHaloBean {

    public MyHallData data;

}
