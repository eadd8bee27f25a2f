/*
 * Besides the planner's identity, avatar and region, it holds a single style string and a styles
 * list of WeddingStyleList entries.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 婚礼策划师列表item
 */
public class WeddingPlanBean implements Serializable, ListItem {

    public String id;
    public String name;
    /**
     * 年份
     */
    public String year;

    public String avatar;
    public String region_name;
    public String style;
    public List<WeddingStyleList> styles;

}
