/*
 * Serializable wedding-detail record of plain strings plus nested groups: the images object, link
 * entries, component groups and attributes.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚礼详情数据bean
 */

public class WeddingDetailData implements Serializable {
    public String id;
    public List<String> content;
    public String title;
    public String subtitle;
    public String cover;
    public String deposit;
    public String create_time;
    public String favorite;
    public String style;
    public String share_url;
    public WeddingDetailDataImage images;
    public List<WeddingDetailDataLink> link;
    /**
     * Each group carries its own item list and a selected flag for list display.
     */
    public List<WeddingDetailDataComponentsListHeadItemBean> components;
    public List<WeddingDetailDataAttr> attr;
    public String is_favorite;
    /**
     * Prices, counts and timestamps are held as strings, so any arithmetic needs parsing first.
     */
    public String sell_price;
    public String original_price;
    public String views;
    public String update_time;
    public String status;
    /**
     * Boxed Double, so it can hold null.
     */
    public Double time;
    public String unity;
    public String sort;
}
