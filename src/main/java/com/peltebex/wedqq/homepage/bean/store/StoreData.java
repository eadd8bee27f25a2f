/*
 * Store page payload: one StoreItem shop, a shop count, a PositionBean of named sections, and
 * bottom banners.
 */
package com.peltebex.wedqq.homepage.bean.store;

import com.peltebex.wedqq.licheng.store.bean.StoreItem;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class StoreData implements Serializable {
    public StoreItem shop;
    public int shop_num;
    public PositionBean position;
    public List<BannerItem> bottom;

    /**
     * Non-static inner class, so each instance needs an enclosing StoreData; three slots hold
     * image sections, two hold video sections.
     */
    public class PositionBean implements Serializable {
        public StoreImageBean shan_shop_anxin;
        public StoreVideoBean shan_shop_yongxin;
        public StoreImageBean shan_shop_shengxin;
        public StoreVideoBean shan_shop_jiangxin;
        public StoreImageBean shan_shop_fangxin;
    }
}
