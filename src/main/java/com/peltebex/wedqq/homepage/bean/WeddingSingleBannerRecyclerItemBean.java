/*
 * Has the same four public string fields as the recommend item, in a separate serializable class.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 单张横幅条目
 */
public class WeddingSingleBannerRecyclerItemBean implements Serializable {
    public String goods_id;
    public String title;
    public String cover;
    public String is_3d;
}
