/*
 * One background music track: id, name, play url and a list selection flag.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

/**
 * 背景音乐列表中的一首：id、名称与播放地址
 */
public class MusicBeanDataList implements Serializable {
    public String id;
    public String name;
    public String music_url;
    public boolean isSelected;//列表中是否选中
}
