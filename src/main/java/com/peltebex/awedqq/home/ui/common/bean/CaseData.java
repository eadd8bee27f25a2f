/*
 * Serializable record for one case: id, views, points, name, price, date, content, two default
 * images, an image list and a video. Every field except _images is a String.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;

import java.io.Serializable;
import java.util.List;

public class CaseData implements Serializable {// 案例信息
    public String product_id;
    public String views;
    public String points;
    public String product_name;
    public String product_price;
    public String product_date;
    public String content;
    public String default_image;
    public String default_image_m;
    public List<BaseImage> _images;
    public String product_video;
}
