/*
 * Pairs a video url with an int progress; DetailCoverVideo builds one with the two-argument
 * constructor when saving progress.
 */
package com.peltebex.wedqq.video.dbhelper.bean;

import java.io.Serializable;

public class VideoProgressBean implements Serializable {
    public String url;
    public int progress;

    public VideoProgressBean() {

    }

    public VideoProgressBean(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }
}
