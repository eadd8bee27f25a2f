/*
 * Serializable case entry used by many lists, carrying author, titles, cover size, several video
 * fields, path, favorites, date and share data.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;

public class WeddingCaseItem implements Serializable {

    public String user_name;
    public String avatar;
    public String region_name;
    public String value;
    public String title;
    public String sub_title;

    /**
     * Cover dimensions are ints, while favorite_count, num and video_duration remain strings.
     */
    public int cover_height;
    public int cover_width;
    public String cover;
    public String video;
    public String video_cover;
    public String video_src;
    public String video_duration;
    public String path;
    public String id;
    public String subtitle;
    public String name;
    public String is_favorite;

    public String favorite_count;

    public String profile;
    public String date;
    public String referer_url;

    public ShareData share;

    public String num;
}
