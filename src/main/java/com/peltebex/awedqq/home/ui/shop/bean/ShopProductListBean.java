/*
 * Holds a ret flag, a msg string and a list of ShopProductData items, each a product row with
 * shop, price and media fields, all as strings. ShopProductData is a non-static inner class, so
 * each item refers to its outer bean.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家产品列表
 *
 */
public class ShopProductListBean implements Serializable {

    public boolean ret;
    public String msg;
    public List<ShopProductData> list;


    public class ShopProductData implements Serializable {

        public String shop_name;//商家名称
        public String shop_id;//商家id
        public String company_id;
        public String product_id;//产品id
        public String product_name;
        public String product_date;
        public String points;
        public String views;
        public String default_image;//首页图片
        public String default_image_m;//二、三级页面头图
        public String product_price;
        public String content;
        public String  shop_type;//1：是一般商家2：是团队，和精选优品的1/2对应
        public String type;//精选优品类型 1：产品 2：视频
        public String product_video;//是作品视频的链接(只有type为2时候，此值才有值)
        public String team_id;//团队id


    }
}
