/*
 * Response wrapper for one shop's details, with nested types for the shop fields, its hot goods
 * and its images, while ad entries reuse AdvertiseBannerItem. The data field holds a
 * ShopDetailData, which in turn holds HotGood and ImageBean lists.
 */
package com.peltebex.wedqq.homepage2.bean;

import com.peltebex.wedqq.splash.advertisement.bean.AdvertiseBannerItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class ShopDetailBean extends BaseHaloBean {

    public ShopDetailData data;

    /**
     * All scalar fields are strings, including lng, lat and distance, so any numeric use of them
     * needs parsing first.
     */
    public static class ShopDetailData implements Serializable {

        public String id;
        public String name;
        public String icon;
        public String type;
        public String cover;
        public String address;
        public String lng;
        public String lat;
        public String min;
        public String tel;
        public String feature;
        public String content;
        public String distance;
        public String region_code;

        public ArrayList<HotGood> hot_goods;
        public ArrayList<ImageBean> images;
        public ArrayList<AdvertiseBannerItem> ad;
    }

    /**
     * Serializable hot-goods entry whose isLast flag starts false.
     */
    public static class HotGood implements Serializable {

        public String id;
        public String title;
        public String style_id;
        public String subtitle;
        public String cover;
        public String tag;

        // 是否最后一个item
        public boolean isLast = false;
    }

    /**
     * Unlike the other beans here, width and height are floats and can hold fractional sizes, with
     * full and small paths kept apart.
     */
    public static class ImageBean implements Serializable {

        public String shop_id;
        public String path;
        public String path_small;
        public float width;
        public float height;
    }
}//end class ShopDetailBean
