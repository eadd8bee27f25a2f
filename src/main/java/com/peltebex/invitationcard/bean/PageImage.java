/*
 * Serializable image slot on a card page: server and local addresses, frame box, scale, angle and
 * format, with an optional x/y location.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class PageImage implements Serializable {
    public String url_key;
    public String org_url_key;
    public String org_url;
    public String frame_top;
    public String local_image_path;
    public String scale;
    public String frame_height;
    public String url;
    public String img_format;
    public String angle;
    public ImageLocation location;
    public String frame_left;
    public String frame_width;
    public boolean isLocationEnable=true;//是否可以定位

    /**
     * Location coordinates are held as strings.
     */
    public class ImageLocation implements Serializable {
        public String y;
        public String x;
    }
}
