/*
 * Home-page payload: ad banner lists in AdBean and the content sections in PositionBean.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

/**
 * 首页数据项
 */

public class HomeData implements Serializable {
    public AdBean ad;
    public PositionBean position;

    /**
     * Static nested, so it can exist without a HomeData instance.
     */
    public static class AdBean implements Serializable {
        public List<BannerItem> slide; //首页焦点对轮播图
        public List<BannerItem> body; //首页第一条广告
        public List<BannerItem> bottom; //首页第二条广告/
    }

    /**
     * Non-static inner class, so every PositionBean instance is tied to an enclosing HomeData
     * instance, unlike AdBean.
     */
    public class PositionBean implements Serializable {
        public ShanIndexVrBean shan_index_vr;
        public ShanIndexVideoBean shan_index_video;
        public ShanIndexHotelWeddingBean shan_index_hotel_wedding;
        public ShanIndexHotelMonthBean shan_index_hotel_month;
        public ShanIndexHotelBrandBean shan_index_hotel_brand;
    }
}
