/*
 * Video entry that adds a type, source url, local path, size, tag and playback position to the
 * player status inherited from VideoListBaseItem; autoplay starts off and index starts at 1.
 */
package com.peltebex.wedqq.detail.bean;

public class ServiceDetailVideoItem extends VideoListBaseItem {
    public String type;
    public String url;
    public boolean need_auto_play = false;
    public int index = 1;
    public int currentPosition;
    public String path;
    public int width;
    public int height;
    public String tag;
}
