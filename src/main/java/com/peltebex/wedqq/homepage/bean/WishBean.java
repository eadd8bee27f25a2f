/*
 * Response model extending BaseHaloBean; its data carries a share link plus separate lists of
 * wedding wishes and hotel wishes.
 */
package com.peltebex.wedqq.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 心愿单列表
 */
public class WishBean extends BaseHaloBean {
    public WishData data;

    public static class WishData {
        /**
         * 分享心愿单的链接
         */
        public String share_url;
        /**
         * 婚礼案例
         */
        public List<WishWeddingData> goods;
        /**
         * 婚宴场地
         */
        public List<WishHotelData> hotel;
    }
}
