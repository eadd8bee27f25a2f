/*
 * Serializable hotel record: names, category, cover, description, travel and airport details,
 * address, region, build year, share data, two video and cover pairs, ImageItem posters and string
 * tags.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class HotelInfoData implements Serializable {
    public String id;
    public String name;
    public String english_name;
    public String cate_name;
    public String cover;
    public String desc;
    public String driving_time;
    public String airport_distance;
    public String address;
    public String airport;
    public String region_name;
    public String build_year;
    public ShareData share;
    public String video;
    public String video_cover;
    public String visit_vlog_video;
    public String visit_vlog_video_cover;
    /**
     * Two levels: each HotelSupportServiceTypeItem holds its own HotelSupportServiceItem list.
     */
    public List<HotelSupportServiceTypeItem> facilities;
    public List<ImageItem> posters;
    public List<String> tags;
}
