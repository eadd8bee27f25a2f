/*
 * Serializable record of plain string fields: two default image fields, two image URL fields, plus
 * photoby, lgsc_id, cate_name, points and tags.
 */
package com.peltebex.awedqq.home.ui.matter.bean;

import java.io.Serializable;

public class MatterData implements Serializable {
    public String default_image;
    public String default_image_m;
    public String image_url;
    public String image_url_m;
    public String photoby;
    public String lgsc_id;
    public String cate_name;
    public String points;
    public String tags;
}
