/*
 * Pairs a ret flag and a msg string with a list of VideoData items.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频案例
 *
 */
public class VideoBean implements Serializable {

    public boolean ret;
    public String msg;
    public List<VideoData> list;
}
