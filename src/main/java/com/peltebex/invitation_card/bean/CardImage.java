/*
 * Describes one image on a card page: its placement and scale as strings, source and original
 * URLs, a local file path, optional raw bytes and an int crop box.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardImage implements Serializable {
    public String id;
    public String width;
    public String height;
    public String top;
    public String left;
    public String url;
    /**
     * Starts true, unlike the other fields, which start null or 0.
     */
    public boolean isLocationEnable = true;
    public String url_key;
    public String img_format;
    public String org_url;
    public String org_url_key;
    public String location_x;
    public String location_y;
    public String scale;
    public String ratio;
    public String type;
    public String local_image_path; //该图片在sd卡里的地址
    public byte[] bytes;//图片的字节数据
    /**
     * Crop values stay 0 until set.
     */
    public int crop_width;
    public int crop_height;
    public int crop_left;
    public int crop_top;
}
