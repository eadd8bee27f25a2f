/*
 * Serializable description of one image on a card: server and local addresses, size and format,
 * scale and position, crop rectangle, and optional raw bytes.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class CardImage implements Serializable
{

    public String id;//唯一id
    public String width;//宽
    public String height;//高
    public String type;//图片类型
    public String img_format;//图片的格式

    public String org_url_key;//原图地址
    public String url_key;

    public String url;
    public String org_url;//原图地址
    public String local_image_path;

    public String ratio;
    public String scale;// 缩放比

    public String top;
    public String left;
    public String location_x;
    public String location_y;

    /**
     * The crop rectangle is held in ints, while width, height, position and scale are strings.
     */
    public  int crop_left;
    public  int crop_top;
    public  int crop_width;
    public  int crop_height;

    public  boolean isLocationEnable=true;//是否可以定位

    public byte[] bytes;
}
