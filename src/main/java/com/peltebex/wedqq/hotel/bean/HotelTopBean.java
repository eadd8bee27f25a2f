package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Summary hotel fields; prices and table count are strings.
 */
public class HotelTopBean implements Serializable {
    public String id; // string 酒店id
    public String name; // string酒店名
    public String address; // string酒店地址
    public String desc; // string 酒店简介
    public String price_max;    // string 价格最高
    public String price_min;    // string 价格最低
    public List<String> tags;
    public String hotel_cover;  // string 酒店图片
    public String table_num;    // string 桌数

    public String cate_name;
    /**
     * Pano flag arrives as a string, not a boolean.
     */
    public String has_pano;
    public String lat;
    public String lng;
    public String pano_url;

}
