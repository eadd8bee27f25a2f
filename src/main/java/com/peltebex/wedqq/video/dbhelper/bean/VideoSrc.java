/*
 * Describes one playable video: play_url, the size, width and height ints, and time and definition
 * strings.
 */
package com.peltebex.wedqq.video.dbhelper.bean;

import java.io.Serializable;

public class VideoSrc implements Serializable{

    public int size;
    public String play_url;
    public String time;
    public int width;
    public int height;
    public String definition;
}
