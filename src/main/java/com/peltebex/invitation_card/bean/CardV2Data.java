/*
 * Full state of one edited card: template, URLs, music, share settings, pages and per-kind text
 * elements, plus template fonts.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.invitation_card.activity.edit.bean.CardShareData;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class CardV2Data implements Serializable {

    public String id;
    public String template_id;
    public String preview_url;
    public String edit_url;
    public String cover;
    public String step_icon;
    public String barrage_open;
    public CardUserData info;//用户自己的信息 info字段
    public CardV2MusicData music;
    public CardShareData share;//自定义分享
    public List<CardV2PageBean> pages;
    /**
     * A Set of the same page type as pages, so whether duplicates collapse depends on the equals
     * method of CardV2PageBean.
     */
    public Set<CardV2PageBean> pages_cardinfo;

    /**
     * Each list holds the elements for one kind of value, such as bride name or address, across
     * the card.
     */
    public List<CardV2ElementItem> bride;
    public List<CardV2ElementItem> groom;
    public List<CardV2ElementItem> datetime;
    public List<CardV2ElementItem> date;
    public List<CardV2ElementItem> address;
    public List<CardV2ElementItem> lunar;

    //模板字体
    public List<CardV2FontItem> fonts;


}
