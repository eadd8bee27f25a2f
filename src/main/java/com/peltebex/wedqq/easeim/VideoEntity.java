/*
 * Serializable record of one video: id, title, duration, size and file path, as public fields with
 * no logic.
 */
package com.peltebex.wedqq.easeim;

import java.io.Serializable;

/**
 * 视频
 */
public class VideoEntity implements Serializable {

    public int ID;
    public String title;
    public int duration;
    public int size;
    public String filePath;
}
