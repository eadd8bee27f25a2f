/*
 * Holds one featured picture item, with every value kept as a String, counts included.
 * ChoicePictureView uses top_image and top_image_m for the thumbnail and hxjx_id to open details.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;

/**
 * 发现婚礼 - 婚礼图片
 */
public class PictureData implements Serializable {
    public String hxjx_id;
    public String type;
    public String hxjx_name;
    public String team_name;
    public String company_name;
    public String hotel_name;
    public String jxsp_date;
    public String jxsp_duration;
    public String comments;
    /**
     * Unlike VideoData and WeddingData, this type also has a collects count.
     */
    public String collects;
    public String views;
    public String points;
    public String jxsp_video;
    public String default_image;
    public String default_image_m;
    public String top_image;
    public String top_image_m;
}
