/*
 * Response type extending BaseHaloBean whose data holds a total count and a list of HotelListItem
 * entries.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class HistoryHotelBean extends BaseHaloBean {

    public HistoryHotelData data;


    public static class HistoryHotelData implements Serializable {

        public int total;
        public ArrayList<HotelListItem> list;
    }
}
