/*
 * The card's music: the chosen track, its play and close button images, and a default track.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardV2MusicData implements Serializable {
    public String id;
    public String name;
    public String src;//音乐播放地址
    public String start_image;//音乐播放按钮
    public String close_image;//音乐关闭按钮
    public MusicDefaultData default_music;//默认音乐
}
