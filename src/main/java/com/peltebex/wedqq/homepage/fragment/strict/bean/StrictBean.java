/*
 * Response holder whose data combines a banner string, a total, ad items, goods categories and a
 * product list.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.RecyclerItem;

/**
 * 第一次登陆二手市场的数据
 */
public class StrictBean extends BaseHaloBean implements RecyclerItem {

    public SecondMarketBeanData data;
    /**
     * This is an inner, non-static class, so each instance is bound to an enclosing StrictBean.
     */
    public class SecondMarketBeanData implements Serializable{
        public String banner;
        public String total;
        public List<BannerItem> ad;
        public List<StrictGoodBean> goods;
        public List<Product> list;

    }
}
