/*
 * Serializable base for a case: title, images, description, author, date, region, linked
 * WeddingServiceItem, cover, video, share data and favorite state. CaseDetailData builds on it.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.bean.WeddingServiceItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class CaseInfoItem implements Serializable {
    public String id;
    public String title;
    public List<ImageItem> images;
    public String desc;
    public String user_name;
    public String avatar;
    public String hold_date;
    public String region_name;
    public WeddingServiceItem service;
    public String cover;
    public String video;
    public ShareData share;
    /**
     * Held as a String, unlike the int favorite_count.
     */
    public String is_favorite;
    public String service_id;
    public int favorite_count;

}
