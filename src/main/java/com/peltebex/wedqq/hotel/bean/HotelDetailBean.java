/*
 * Response holder whose data field carries a single HotelDetailData record.
 */
package com.peltebex.wedqq.hotel.bean;

import library.base.bean.BaseHaloBean;

public class HotelDetailBean extends BaseHaloBean {
    public HotelDetailData data;
}
