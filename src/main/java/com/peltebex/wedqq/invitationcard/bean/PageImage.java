/*
 * One image slot on a page: original and current URLs with their keys, frame position and size,
 * angle, scale, format, a local file path, and an optional x/y location. isLocationEnable starts
 * as true for every new instance.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

public class PageImage implements Serializable{
    public String org_url;
    public String frame_width;
    public String frame_top;
    public String angle;
    public String org_url_key;
    public String img_format;
    public String scale;
    public String frame_height;
    public String url;
    public String frame_left;
    public String url_key;
    public String local_image_path;
    public boolean isLocationEnable = true;
    public ImageLocation location;
    public class ImageLocation implements Serializable{
        public String x;
        public String y;
    }
}
