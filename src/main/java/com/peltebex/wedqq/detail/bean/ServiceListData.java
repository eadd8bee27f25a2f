/*
 * Serializable page of services: ServiceListItem groups plus choose and submit flags, a stock
 * count, a date, a hotel name and a nested Order for the booking the page belongs to.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceListData implements Serializable {

    public String id;
    public String is_choose;
    public String name;
    public String is_submit;
    /**
     * The only numeric field here, so an absent value reads as 0; ServiceSubListItem keeps its
     * stock_num as a string instead.
     */
    public int stock_num;
    public List<ServiceListItem> list;
    public String date;
    public Order order;
    public String hotel_name;


    /**
     * Booking details sent alongside the list; every field, including the is_ flags, is a string.
     */
    public static class Order implements Serializable {
        public String hotel_id;
        public String hall_name;
        public String customer_name;
        public String date;
        public String chance_id;
        public String hotel_name;
        public String is_wedding_dress_second;
        public String is_aerial;
        public String is_live;
        public String hotel_cover;
        public String is_risk;
    }
}
