/*
 * Serializable ListItem for one place-content entry: an image src with optional width and height,
 * text fields, WeddingContentTag markers, first/last flags and a private type string.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

public class WeddingDetailPlaceContentItemBean implements Serializable, ListItem {
    public String src;

    public String remark;  // 备注
    /**
     * Boxed Integers, so width and height may be null and need a check before unboxing.
     */
    public Integer width;
    public Integer height;
    public String title;
    public String subtitle;
    private String type;
    /**
     * Public and also exposed through is_First/setIs_First; both paths read and write the same
     * field.
     */
    public boolean is_first;
    public boolean is_last;
    public List<WeddingContentTag> tags;

    /**
     * Width, height, tags and type stay null after construction; both flags start false.
     */
    public WeddingDetailPlaceContentItemBean(String src, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.src = src;
    }

    public String getType() {
        return type;
    }
    public boolean is_First() {
        return is_first;
    }

    public boolean is_last() {
        return is_last;
    }

    public void setIs_First(boolean is_first) {
        this.is_first = is_first;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }

    public void setType(String type) {
        this.type = type;
    }
}
