/*
 * Holds the basic hotel record from a reply: id, name, cover, tag strings, region name and
 * address. It is the hotel part of HotelServiceData.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;
import java.util.List;

public class HotelDetailBean implements Serializable {
    public String id;//酒店名称id
    public String name;//酒店名称
    public String cover;//封面图
    public List<String> tags;

    public String region_name; // 名称
    public String address;

}
