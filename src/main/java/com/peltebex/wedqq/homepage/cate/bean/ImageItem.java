/*
 * Media entry with the same fields as ImageFirstItem plus duration, cover, title and num.
 * need_auto_play defaults to false, and width and height default to 0.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public String type;
    public String tag;
    public String url;
    public String duration;
    public String cover;


    public String title; // 标题
    public String num;

    public int  width;//宽
    public int  height;//高

    public boolean need_auto_play = false;
}
