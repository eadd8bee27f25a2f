/*
 * Region entry extending BaseSelectBean; sub_list nests further HotelRegionItem levels, and hotel
 * lists its HotelItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

import java.util.List;

public class HotelRegionItem extends BaseSelectBean {
    public String id;
    public String name;
    public String english_name;
    public String cate_id;
    public List<HotelItem> hotel;
    public List<HotelRegionItem> sub_list;
}
