/*
 * One case video with text fields, an int id, and its sources as a list of VideoSrc.
 */
package com.peltebex.wedqq.homepage.bean.home;

import com.peltebex.wedqq.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

public class ShanIndexVideoItem implements Serializable {
    public String title;                                // 标题
    public String username;                             // 用户名
    public String date;
    public String style;                                // 风格
    public int id;
    public String cover;                                // 封面
    /**
     * May hold several sources for the same video.
     */
    public List<VideoSrc> src;
}
