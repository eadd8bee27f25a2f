/*
 * Holds a ret flag, a msg string and a list of Details, each a video entry with name, date,
 * duration, image and video fields as strings; Details is a non-static inner class.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCaseBean implements Serializable {

    public boolean ret;
    public String msg;

    public List<Details> list;


    public class Details implements Serializable {

        public String jxsp_id;
        public String jxsp_name;
        public String jxsp_date;
        public String views;
        public String points;
        public String jxsp_duration;
        public String default_image;//首页图片
        public String file_site;
        public String jxsp_video;
        public String jxsp_intro;//简介

    }
}
