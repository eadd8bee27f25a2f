/*
 * Serializable wrapper around a list of HotelListItem entries, used as the data of MyHotelBean.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MyHotelData implements Serializable {
    public ArrayList<HotelListItem> list;
}
