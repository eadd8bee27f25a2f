/*
 * Response wrapper for one product's detail. Its data holds identity, pricing, limited-time
 * discount state and String flags, plus lists of specs, SKUs, images and attributes.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class GoodDetailBean extends BaseHaloBean {

    public GoodDetailData data;

    public class GoodDetailData implements Serializable {

        public String id;

        public String product_id;

        public String name;

        public String subtitle;

        public String market_price;//最初价格

        public String sell_price;//此时价格

        /**
         * show_price is a String flag, not a boolean, as are is_virtual, is_3d, is_discount,
         * is_limit and is_favorite, so checks must compare strings.
         */
        public String show_price;//是否显示价格

        public String cover;

        public String city;

        public String is_virtual;//是否是虚拟产品

        public String share_url;

        public String is_3d;

        public String is_discount;//是否是限时折扣

        public String start_time;//折扣开始时间

        /**
         * end_time is a long while start_time is a String, so the two can't be compared without
         * first parsing start_time.
         */
        public long end_time;//结束时间

        public String buy_percent;//限时折扣进行百分比

        public String is_limit;//限时折扣是否已经结束

        public String is_favorite;

        public String online;

        public List<SpecBean> specs;

        public List<SkuBean> sku;

        public List<GoodDetailImageData> images;

        public List<AttrBean> attrs;

    }
}
