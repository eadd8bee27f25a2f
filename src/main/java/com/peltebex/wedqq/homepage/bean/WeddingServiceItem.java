/*
 * Serializable service entry with titles, location ids, media and H5 links, a price, opening
 * status, share data, nested shops and tags.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class WeddingServiceItem implements Serializable {

    public String id;
    public String title;
    public String subtitle;
    public String cover;
    public String city;
    public String hotel_id;
    public String hall_id;
    public String name;
    public String pano_url;
    public String h5_url;
    public String video;
    public String hotel_name;
    /**
     * min_price is a String, so numeric use needs parsing first.
     */
    public String min_price;
    public String is_open;//1为正在营业 0 为关闭
    public String profile;
    public String address;

    public ShareData share;
    public List<OfflineStoreItem> shop_list;
    public List<String> tags;
}
