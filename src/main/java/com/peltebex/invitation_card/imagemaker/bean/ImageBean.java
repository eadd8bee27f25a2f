/*
 * Serializable holder for an image record with string identifiers, source links, pixel width and
 * height, a description and a list of image strings; it has no behaviour.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {


    public String id;
    public String src_small;
    public String type;
    public String src_image;
    public String record_id;
    public int width;

    public String src;
    public int height;
    public String src_url;
    public String desc;
    public List<String> imgs;
}
