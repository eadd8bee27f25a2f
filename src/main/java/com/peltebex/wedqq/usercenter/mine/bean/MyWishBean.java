/*
 * Response type extending BaseHaloBean whose data is a MyWishData.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import library.base.bean.BaseHaloBean;

public class MyWishBean extends BaseHaloBean {

    public MyWishData data;


}
