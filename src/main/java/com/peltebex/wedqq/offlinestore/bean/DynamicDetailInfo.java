/*
 * Detail of one dynamic as a list item: text, date, images and praise data. Counts and status are
 * strings, while praise_users holds the praising users' id and avatar.
 */
package com.peltebex.wedqq.offlinestore.bean;

import com.peltebex.wedqq.offlinestore.dynamic.bean.ImageUrlsBean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 动态详情
 */
public class DynamicDetailInfo implements Serializable, ListItem {


    /**
     * 20 total :
     * mid : 2
     * contents : 11111
     * date : 2017年11月22日
     * imgs :
     * praise_count : 0
     * praise_status : 0
     */

    public String id;
    public String total;
    public String mid;
    public String contents;
    public String date;
    public ImageUrlsBean imgs;
    public String praise_count;
    public String praise_status;
    public String create_time;

    public List<PraiseUserInfo> praise_users;


}
