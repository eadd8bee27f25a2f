package com.peltebex.wedqq.homepage.bean.hotel;

import com.peltebex.wedqq.homepage.bean.BaseWishData;

import java.io.Serializable;
import java.util.List;

/**
 * Shared hotel fields; counts and prices arrive as strings, so parse them before doing any
 * arithmetic. id and cover are declared in BaseWishData, so a hotel can stand in the wish list.
 */
public class BaseHotelData extends BaseWishData implements Serializable {
    public String name;
    public String address;
    public String cate_name;
    public String region_name;
    public String hall_num;
    public String menu_num;
    public String table_num;
    public String price_max;
    public String price_min;
    public String has_pano;
    public List<String> tags;
}
