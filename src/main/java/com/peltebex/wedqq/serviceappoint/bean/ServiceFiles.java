/*
 * One media file of a service case: source, size, caption text, sort key and dimensions, all held
 * as strings, including is_video.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class ServiceFiles implements Serializable {

    public String id;
    public String record_id;
    public String craftsman_id;
    public String sort;
    public String src;
    public String size;
    public String text;
    public String update_time;
    public String width;
    public String height;
    public String is_video;
}
