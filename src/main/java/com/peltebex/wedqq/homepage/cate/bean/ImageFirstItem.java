/*
 * Holds an image or media entry with path, type, tag, URL and pixel size; need_auto_play is false
 * unless it is set.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;

public class ImageFirstItem implements Serializable {
    public String path;
    public String type;
    public String tag;
    public String url;

    public int width;//宽
    public int height;//高

    public boolean need_auto_play = false;
}
