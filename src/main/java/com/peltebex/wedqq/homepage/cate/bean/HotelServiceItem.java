/*
 * Holds one hotel service entry in a list: hotel, hall and tag ids, display texts, price, image
 * URLs, video and panorama links. Flags such as is_exclusive, is_order and is_has_pano arrive as
 * strings, while is_first is a boolean.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

import java.util.List;

public class HotelServiceItem  extends BaseSelectBean {
    public String id;
    public String cate;
    public String cover;
    public String title;
    public String tag_id;
    public String name;
    public String type;
    public String hotel_id;
    public String hotel_name;
    /**
     * Kept as a string, so it must be parsed before any arithmetic.
     */
    public String min_price;
    public List<String> images;

    public String english_name;
    public String duration;
    public String is_exclusive;//是否独家
    public List<String> tags;//标签
    public String is_order;
    public String is_has_ex;
    public String is_has_pano;

    public boolean is_first;
    public String hall_id;


    public String profile;
    public String subtitle;
    public String video;
    public String pano_url;


}
