/*
 * Serializable entry inside a ServiceListItem, carrying hotel, hall, price, cover, tags, panorama
 * url, sort order and choose/select flags, all as strings except tags.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceSubListItem implements Serializable {
    public String id;
    public String hotel_id;
    public String name;
    public String profile;
    public String min_price;
    public String cover;
    public String hall_id;
    public String subtitle;
    /**
     * A string here, unlike the int stock_num on ServiceListData, so it must be parsed before any
     * arithmetic.
     */
    public String stock_num;
    public String is_choose;
    public List<String> tags;
    public String is_select;
    public String pano_url;
    public String hotel_name;
    public String sort_order;
}
