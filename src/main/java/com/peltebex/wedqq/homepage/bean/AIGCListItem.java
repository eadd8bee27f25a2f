/*
 * Serializable entry for the AIGC lists, carrying media fields such as cover, dimensions, before
 * and after images and duration, along with display flags.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class AIGCListItem implements Serializable {
    public String path;
    public String id;
    public String name;
    public String cover;
    /**
     * width and height are ints, while num and duration are kept as strings.
     */
    public int width;
    public int height;
    public String service_type;
    public String  cate_name;

    public String  after_image;
    public String before_image;
    public boolean is_selected;
    public String  num;
    public String h5_animation;
    /**
     * 是否上热卖
     * */
    public boolean is_super_dream;

    public boolean is_first;
    public String subtitle;
    public String title;
    public String duration;

}
