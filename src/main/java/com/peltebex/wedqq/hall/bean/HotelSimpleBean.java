/*
 * Response wrapper carrying base hotel data in its data field.
 */
package com.peltebex.wedqq.hall.bean;

import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;

import library.base.bean.BaseHaloBean;

public class HotelSimpleBean extends BaseHaloBean {

    public BaseHotelData data;

}
