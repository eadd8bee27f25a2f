/*
 * Reply holding msg, ret and a list of Details. Each entry has an id, file site, intro, name,
 * default image, points, views and an image list. Details is a non-static inner class.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;

import java.io.Serializable;
import java.util.List;

public class DetailsCaseBean implements Serializable {//详情理由
    public String msg;
    public boolean ret;
    public List<Details> list;

    public class Details implements Serializable{
        public String jxhl_id;
        public String file_site;
        public String jxhl_intro;
        public String jxhl_name;
        public String default_image;
        public String points;
        public String views;
        public List<BaseImage> _images;
    }
}
