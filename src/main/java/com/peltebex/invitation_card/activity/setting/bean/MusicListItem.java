/*
 * One music entry with id, name, url and hot/new markers kept as strings, plus a server default
 * flag and a client selection flag.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

public class MusicListItem implements Serializable {
    public String id;
    public String name;
    public String url;
    public String is_hot;
    public String is_new;
    public boolean is_default;   //后台点击的是否默认背景音乐
    public boolean is_selected = false; //客户端是否选中,默认为false
}
