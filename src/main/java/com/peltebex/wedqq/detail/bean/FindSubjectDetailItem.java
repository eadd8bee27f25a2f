/*
 * Serializable image entry with path, tag and size, a second path and size under _index names,
 * is_first and is_last flags, an index, video and music fields.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class FindSubjectDetailItem implements Serializable {
    public boolean is_first;
    public boolean is_last;
    public String path;
    public String tag;
    public int height;
    public int index;
    public int width;
    public int width_index;
    public int height_index;
    public String path_index;
    public String video_url;
    public String background_music;
    public int music_status;
    public int duration;
}
