/*
 * Describes one banner: its image sources and sizes, display window, region, and a type whose
 * target is given by value.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public String id;
    public String type;
    public String title;
    public String value;//对应type的值
    /**
     * Sizes are ints, so unset sizes read as 0 rather than null.
     */
    public int src_height;
    public int src_width;
    public String src;
    public int is_full_screen;//是否是全面屏
    public String mini_src;
    public int xsrc_height;
    public int xsrc_width;
    public String iphonex_src;
    public int region_code;
    public int time;
    public int end_time;
    public String condition;
    public String color;
    public String target_src;

    /**
     * Only type and value are set here; every other field keeps its default.
     */
    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
