/*
 * Carries the six fields of VideoData plus content, points, views, price and a type code, all as
 * strings; it shares no base class with VideoData.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import java.io.Serializable;

public class VideoDataNew implements Serializable {

    public String product_id;
    public String product_name;
    public String product_date;
    public String product_video;
    public String default_image;//首页图片
    public String default_image_m;//二、三级页面头图

    public String content;
    public String points;
    public String views;
    public String product_price;
    public String type;//1: 产品图片 2：视频 , 仅在bundle为cate，team，company时有效



}
