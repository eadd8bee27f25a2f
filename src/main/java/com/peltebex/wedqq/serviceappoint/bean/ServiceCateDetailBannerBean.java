/*
 * Header data of a craftsman detail, usable as a recycler item: ids, category, cover, name, level,
 * region, text, tag, and is_video kept as a string.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class ServiceCateDetailBannerBean implements Serializable, RecyclerItem {

    public String id;
    public String reserve_id;
    public String cate_title;
    public String cate;
    public String cover;
    public String name;
    public String level;
    public String region_name;
    public String content;
    public String tag;
    public String is_video;
}
