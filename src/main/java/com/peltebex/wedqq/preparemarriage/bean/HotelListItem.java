/*
 * Serializable hotel search row that is also a RecyclerItem. Prices stay as strings, and
 * HotelListItemBinder shows only cover, name and region_name.
 */
package com.peltebex.wedqq.preparemarriage.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 备婚-搜索出来的酒店
 */
public class HotelListItem implements Serializable, RecyclerItem {
    public String id;
    public String name;
    public String cover;
    public String region_name;
    public String price_min;
    public String price_max;
}
