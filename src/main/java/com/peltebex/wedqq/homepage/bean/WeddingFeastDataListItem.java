package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;

/**
 * 婚宴-酒店列表条目
 */
public class WeddingFeastDataListItem extends BaseHotelData {
}
