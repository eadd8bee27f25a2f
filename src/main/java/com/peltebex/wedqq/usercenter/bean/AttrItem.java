/*
 * Serializable attribute entry with title, content and label text, a BannerItem link, and other
 * link targets (h5_url, phone, link_type) as plain strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

import library.bean.BannerItem;

public class AttrItem implements Serializable {

    public String file_type;


    public String title;
    public String content;
    public String label;
    public BannerItem link_info;

    public String h5_url;
    public String phone;
    public String link_type;
    public String value;

}
