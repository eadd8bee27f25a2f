/*
 * The user's own card, adding pages, sort order, music and edit URL; the activity tracks it by
 * parent_id.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class MyCardBeanDataList extends BaseCardBean implements Serializable
{
    public List<String> sort_ids;//用来排序用
    public List<CardBean> pages;
    public String music_id;
    public String edit_url;

    public String parent_id;
}
