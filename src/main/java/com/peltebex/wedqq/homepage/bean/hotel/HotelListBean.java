/*
 * Response bean whose data field carries the hotel list payload.
 */
package com.peltebex.wedqq.homepage.bean.hotel;

import library.base.bean.BaseHaloBean;

public class HotelListBean extends BaseHaloBean {
    public HotelListData data;
}
