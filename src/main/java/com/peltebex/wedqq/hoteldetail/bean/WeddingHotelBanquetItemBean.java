/*
 * One banquet venue. It holds the size figures as strings, two cover fields that BanquetAdapter
 * uses as primary and fallback, show and panorama flags, and a list of attached images. The venue
 * is Serializable, and so are its nested attachments.
 */
package com.peltebex.wedqq.hoteldetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴-宴会厅条目
 */
public class WeddingHotelBanquetItemBean implements Serializable {
    public String id;
    public String name;
    public String table_num;//桌数
    public String area;//面积
    public String room_h;//层高
    public String pillar_num;//柱子
    public String shape;//形状
    public String cover;
    public String cover2;
    public String is_show;
    public String has_pano;
    public String pano_url;
    public List<BanquetAttach> attach;//图片

    /**
     * One attached image of the venue, identified by its id and with its image source in src.
     */
    public static class BanquetAttach implements Serializable {
        public String id;
        public String src;
    }
}
