/*
 * Response type extending BaseHaloBean whose data is a MyHotelData.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

public class MyHotelBean extends BaseHaloBean {

    public MyHotelData data;

}
