/*
 * Serializable image record with several URL variants, pixel dimensions, an optional list of image
 * strings, and a type.
 */
package com.peltebex.wedqq.baserooter.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {
    public String id;
    public String desc;
    public String src_url;
    public String src;
    public String record_id;
    public int width;
    public int height;
    public String src_small;
    public String src_image;
    public List<String> imgs;
    public String type;

}
