/*
 * Holds the detail of one hotel service, linked to its hall and hotel by id. It has tag fields,
 * profile and introduction texts, and two ImageItem lists for its pictures and its introduction
 * pictures. HotelServiceDetailActivity displays only name and tag.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;
import java.util.List;

public class HotelServiceDetailData implements Serializable {
    public String id;//主键id
    public String name;//档名称
    public String hall_id;
    public String hotel_id;
    public String tag;
    public String tag_id;
    public String os_tag_id;
    public String profile;
    public String introduction;
    public List<ImageItem> picture;

    public List<ImageItem> introduction_picture;
    public String is_collect;


}
