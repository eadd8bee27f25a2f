/*
 * Serializable order summary that holds ids and names for the service, hall and hotel, plus the
 * customer name, date, select_time and several URL fields; every field is a String.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class CustomerOrderInfoBean implements Serializable{
    public   String id;
    public   String trip_book_url;
    public   String chance_id;
    public   String service_id;
    public   String service_name;
    public   String hall_id;
    public   String date;
    public   String customer_name;
    public   String hall_name;
    public   String hotel_id;
    public   String hotel_name;
    public   String contract_url;
    public   String flow_url;
    public   String select_time;

}
