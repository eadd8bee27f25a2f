/*
 * One of the user's cards, adding couple names, music, edit url, page order and pages to the base
 * card fields.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;
import java.util.List;

public class MyCardBeanDataList extends BaseCardBean implements Serializable {
    public String parent_id;
    public String edit_url;
    public String bride_name;
    public String groom_name;
    public String music_id;
    /**
     * update_time starts at 0 and is_select starts false until set.
     */
    public long update_time = 0;
    public boolean is_select;
    public List<String> sort_ids;
    public List<CardBean> pages;
}
