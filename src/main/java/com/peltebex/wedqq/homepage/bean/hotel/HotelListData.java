/*
 * Hotel list payload: total count, hotel entries, and banner items under bottom_img.
 */
package com.peltebex.wedqq.homepage.bean.hotel;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HotelListData implements Serializable {
    public int total;
    public List<HotelListItem> list;
    public List<BannerItem> bottom_img;
}
