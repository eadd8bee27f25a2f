/*
 * Serializable holder for an id, ShareData, theme, category and dream names, an English dream
 * name, a cover, string tags and an ImageItem list.
 */
package com.peltebex.wedqq.detail.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;

import java.io.Serializable;
import java.util.List;

public class AIGCDreamData implements Serializable{
    public String id;
    public ShareData share;
    public String theme_name;
    public String cate_name;
    public String dream_name;
    public String dream_en_name;
    public String cover;
    public List<String> tags;
    public List<ImageItem> images;

}
