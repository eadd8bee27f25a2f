/*
 * One case entry as a recycler item; width, height and is_video arrive as strings and need parsing
 * before numeric use.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class ServiceCateDetailItemBean implements Serializable, RecyclerItem {

    public String id;
    public String cate_title;
    public String cover;
    public String is_video;
    public String video_url;
    public String title;
    public String width;
    public String height;
}
