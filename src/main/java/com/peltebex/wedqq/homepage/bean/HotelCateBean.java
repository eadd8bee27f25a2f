/*
 * Response wrapper extending BaseHaloBean whose payload is a HotelCateData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HotelCateBean extends BaseHaloBean {
    public HotelCateData data;
}
