/*
 * Holds a definition's display name and playback address. toString returns the name, which is what
 * an ArrayAdapter shows for each row of SwitchVideoTypeDialog.
 */
package com.peltebex.wedqq.video.view;

/**
 * 视频的一种清晰度：显示的名字和对应的播放地址
 */
public class VideoDefinition {
    private String name;
    private String url;

    public VideoDefinition(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return name;
    }
}
