/*
 * Carries a HotelInfoData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class HotelInfoBean extends BaseHaloBean {
    public HotelInfoData data;
}
