/*
 * Home page payload that collects banners, case lists, service lists, city groups, questions, MV
 * items, H5 URLs and offline shops into one object.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.detail.bean.QuestionListItem;
import com.peltebex.wedqq.mv.bean.MVOtherItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HomeAllData implements Serializable {

    public List<BannerItem> slide;
    public Article video;


    /**
     * Nested holder of a WeddingCaseItem list and its total, used for both the video and article
     * fields.
     */
    public static class Article implements Serializable {
        public List<WeddingCaseItem> list;
        public int total;
    }
    public Article article;


    public List<WeddingServiceItem> subject;
    public List<WeddingServiceItem> top_list;
    public List<WeddingCateItem> recommend;
    public List<WeddingCaseItem> recommend_videos;
    public List<WeddingCaseItem> recommend_images;
    public List<WeddingCaseItem> recommend_poster;

    public List<ServiceCityCateItem> city;
    public List<QuestionListItem> issue;
    public HomeBannerData banner;

    /**
     * Kept as a String flag rather than a boolean, so checks must compare text.
     */
    public String is_show_video;
    public List<MVOtherItem> mv;
    /**
     * 世界城市
     * */
    public String h5_brand_url;
    /**
     * 逻辑同世界城市
     *定制新娘
     * */
    public String h5_custom_url;
    public List<OfflineStoreItem> shop_list;

}
