/*
 * The response bean for hotel detail; its data wraps a single hotel record of type
 * WeddingFeastHotelDetailDataHotel.
 */
package com.peltebex.wedqq.hoteldetail.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 婚宴-酒店详情
 */
public class WeddingFeastHotelDetailBean extends BaseHaloBean {
    public WeddingFeastHotelDetailData data;

    public static class WeddingFeastHotelDetailData implements Serializable {
        public WeddingFeastHotelDetailDataHotel hotel;
    }
}
