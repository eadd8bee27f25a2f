/*
 * One card with its code, category, music, preview and edit links. Its CardBean pages are held
 * alongside sort_ids, a separate list of ids.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;
import java.util.List;

public class MyCardBeanDataList implements Serializable {
    public String id;
    public String title;
    public String code;
    public String cate;
    public String music_id;
    public String preview_url;
    public String edit_url;
    public List<CardBean> pages;
    public List<String> sort_ids; // 数组排序
}
