/*
 * Serializable video entry made of url, cover and title.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String url;
    public String cover;
    public String title;

    /**
     * Takes only a title and fills url and cover with fixed addresses, so every item built this
     * way shares the same video and cover.
     */
    public VideoItem(String title) {
        this.title = title;
        url = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
        cover = "https://cdn.wedding.example/wedding/FvW6QhAh3wmB4Jo6Ss2xn6MlE_kJ.png-300x300";
    }

    public VideoItem(String url, String title, String cover) {
        this.url = url;
        this.title = title;
        this.cover = cover;
    }
}
