/*
 * Serializable service summary; unlike ServiceInfoItem, tag_id, hall_id and hotel_id are ints
 * here, so an absent value reads as 0.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    public String id;
    public String name;
    public String profile;
    public int tag_id;
    public String min_price;
    public String cover;
    public int hall_id;
    public int hotel_id;


}
