/*
 * Serializable store entry with a title, media, address, opening fields, two coordinate pairs, an
 * is_last flag and share data.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;

public class OfflineStoreItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String video;
    public String address;

    public String pano_url;

    /**
     * Two separate latitude and longitude pairs are kept, all as doubles that default to 0.0.
     */
    public double baidu_lat;

    public double baidu_lng;

    public boolean is_last;

    public String business_hours;

    public String is_open;//1为正在营业 0 为关闭

    public double lng;

    public double lat;

    public ShareData share;
}
