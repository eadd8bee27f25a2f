/*
 * Response wrapper whose data field holds a list of HeadHotelBean records.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * HotelNearBean
 */

public class HotelNearBean extends BaseHaloBean {
    public List<HeadHotelBean> data;

}
