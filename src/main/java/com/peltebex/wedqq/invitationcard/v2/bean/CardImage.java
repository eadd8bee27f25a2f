/*
 * Describes one image slot on a card. Placement and size are kept as strings, the image comes as
 * keys and URLs, the crop rectangle is kept as ints, and a local cropped file path or raw bytes
 * can be attached.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

public class CardImage implements Serializable {
    public String id;
    public String type;
    public String left; // X 距离
    public String top;  // Y距离
    public String scale; // 缩放级别
    public String width; // 显示宽度
    public String height; // 显示高度
    public String img_format; // 图片比例
    public String url_key; // 图片key
    public String url; // 图片地址
    public String org_url_key; // 原始图片key
    public String org_url; // 原始大图
    public String local_image_path; // 裁剪后的图片地址
    public String ratio; // 长宽比
    /**
     * Crop rectangle values are ints, unlike the string placement fields above, and stay 0 until
     * set.
     */
    public int crop_left;
    public int crop_top;
    public int crop_width;
    public int crop_height;
    /**
     * Starts true on every newly constructed instance.
     */
    public boolean isLocationEnable = true;
    public String location_x; // 距离左边的距离
    public String location_y; // 距离顶部的距离
    public byte[] bytes;
}
