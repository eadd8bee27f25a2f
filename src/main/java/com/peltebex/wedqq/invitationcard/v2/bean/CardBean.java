/*
 * Plain data for one card entry that can be shown as a recycler item; MyCardBeanDataList keeps
 * these as its pages, and OtherBean and ChooseMuBanBean return them in lists.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.util.List;

import library.base.bean.SerializableBean;
import library.base.recycler.RecyclerItem;

public class CardBean extends SerializableBean implements RecyclerItem {
    public String id;
    public String record_id;
    public String cover;
    public String parent_id;
    public String img_number;
    public String code;
    public String preview_url;
    /**
     * Images placed on this entry, each with its own position, size and crop data.
     */
    public List<CardImage> user_image;
    public String position;
    public String title;
    public String cate;
}
