/*
 * Serializable section of an order detail with titles, icon, path, type, tags, AttrItem rows and a
 * BannerItem link.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.usercenter.bean.AttrItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class CustomerOrderDetailItem implements Serializable {

    public String title;
    public String english_title;
    public String icon;
    public String path;
    public String type;
    public List<String> tags;
    public List<AttrItem> list;
    public BannerItem link_info;
}
