package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;

/**
 * 心愿单-酒店
 */
public class WishHotelData extends BaseHotelData {
}
