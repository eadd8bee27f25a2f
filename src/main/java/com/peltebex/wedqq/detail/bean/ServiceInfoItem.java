/*
 * Serializable holder for one service's detail: identity and tag, price and collect flag, the
 * hotel and hall it belongs to, a video with its cover, several ImageItem lists and share data.
 * Every field is public with no logic, so readers must handle null for any field the source leaves
 * out.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class ServiceInfoItem implements Serializable {
    public String id;
    public String name;
    public String profile;
    public String tag_id;
    public String tag;
    public BannerItem bannerItem;
    public String video;
    public String video_cover;
    /**
     * Price and flags such as is_collect are strings rather than numbers, so callers must parse
     * them and cope with blank or non-numeric text.
     */
    public String min_price;
    public String is_collect;
    public String hall_id;
    public String hall_name;
    public String hotel_name;
    public String hotel_id;
    public String hotel_cover;
    public String introduction;
    public List<ImageItem> picture;
    public List<String> tag_list;
    public ShareData share;
    public String hotel_address;
    public String hotel_cate_name;
    public String hotel_build_year;
    public List<ImageItem> hand_draw_images;
    public List<ImageItem> introduction_picture;
    public List<ImageItem> service_img_arr;
    public String sell_tag_name;
}
