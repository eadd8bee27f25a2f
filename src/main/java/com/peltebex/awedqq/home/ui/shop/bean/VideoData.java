/*
 * Holds one product video entry as six public strings: id, name, date, video and two images.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import java.io.Serializable;

public class VideoData implements Serializable {

    public String product_id;
    public String product_name;
    public String product_date;
    public String product_video;
    public String default_image;//首页图片
    public String default_image_m;//二、三级页面头图


}
