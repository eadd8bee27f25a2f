/*
 * Serializable video entry with a title, cover, duration, view count and share data.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;

public class BrandListItem implements Serializable {
    public String id;
    public String title;
    public String position;
    public String sub_title;
    public String video;
    public String cover;
    public String duration;
    public int view_num;
    /**
     * Starts with a fixed default value rather than null.
     */
    public String date="2024-04-30";
    public ShareData share;
}
