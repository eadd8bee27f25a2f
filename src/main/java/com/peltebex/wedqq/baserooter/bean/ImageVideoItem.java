/*
 * A picked or remote image or video for display, which keeps the LocalMedia, its local and
 * uploaded paths, and its size.
 */
package com.peltebex.wedqq.baserooter.bean;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 用于展示选择的图片、视频
 */
public class ImageVideoItem extends BaseSelectBean {
    public String path;
    public String path_url;
    public String up_path;
    public boolean isFromNet;
    public LocalMedia localMedia;
    public int width;
    public int height;
    public String pic_type;
}
