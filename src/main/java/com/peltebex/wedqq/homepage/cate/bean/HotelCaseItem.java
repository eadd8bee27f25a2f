/*
 * Holds one hotel case entry: its cover image with pixel width and height, title and subtitle,
 * description and a list of ImageItem media. It extends BaseSelectBean and is Serializable.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

import java.io.Serializable;
import java.util.List;

public class HotelCaseItem  extends BaseSelectBean implements Serializable {
    public String id;
    public String cover; // 封面图
    public String path;
    public int  width;//宽
    public int  height;//高

    public String title; // 标题
    public String subtitle; // 副标题
    public String desc;

    public List<ImageItem> images;


}
