/*
 * One video tile: cover, title and subtitle, a list of VideoSrc entries, an auto-play flag
 * defaulting to false, plus type, style, tag and a numeric id.
 */
package com.peltebex.wedqq.homepage.bean.store;

import com.peltebex.wedqq.video.dbhelper.bean.VideoSrc;

import java.io.Serializable;
import java.util.List;

public class StoreVideoItem  implements Serializable{
    public String cover;
    public String title;
    public String subtitle;
    public List<VideoSrc> src;
    public boolean need_auto_play = false;
    public String type;

    public String style;
    public String tag;
    public int id;
}
