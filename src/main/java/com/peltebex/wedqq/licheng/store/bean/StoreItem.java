/*
 * Holds one store's details as public fields filled from a response: identity, address and region,
 * coordinates, distance, images, opening hours, phone and descriptive text. Coordinates and
 * distance are kept as strings, not numbers.
 */
package com.peltebex.wedqq.licheng.store.bean;

import java.io.Serializable;
import java.util.List;

/**
 * StoreItem
 */
public class StoreItem implements Serializable {
    public String id;
    public String name;
    public String address;
    public String address_tips;
    public String cover;
    public String region_code;
    public String region_name;
    public String lat;
    public String lng;
    public String distance;
    public List<String> images;
    public String business_hours;
    public String min;
    public String icon;
    public String type;
    public String feature;
    public String content;
    public String phone;
    public String brand_story;
}
