/*
 * Response model extending BaseHaloBean; its data holds a list of AdvertisementItem, one per
 * banner, with every field, ids included, kept as a string.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 广告位数据
 */
public class AdvertisementBean extends BaseHaloBean {
    public AdvertisementData data;

    public static class AdvertisementData implements Serializable {
        public List<AdvertisementItem> list;
    }

    public static class AdvertisementItem implements Serializable {
        public String banner_id;
        public String banner_logo;
        public String category;
        public String region_code;
        public String item_id;
        public String item_type;
        public String item_url;
    }
}
