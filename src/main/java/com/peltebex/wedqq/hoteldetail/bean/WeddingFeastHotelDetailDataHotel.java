/*
 * A Serializable hotel record from the detail response. It holds the id, name, address, region,
 * price, coordinates, cover, panorama and share links, and the favourite flag, all as strings.
 */
package com.peltebex.wedqq.hoteldetail.bean;

import java.io.Serializable;

/**
 * 婚宴-酒店详情中的酒店信息
 */
public class WeddingFeastHotelDetailDataHotel implements Serializable {
    public String id;
    public String name;
    public String address;
    public String region_name;
    public String price;
    public String lat;
    public String lng;
    public String cover;
    public String pano_url;
    public String share_url;
    public String is_favorite;
}
