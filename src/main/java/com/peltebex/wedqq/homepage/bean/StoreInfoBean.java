/*
 * Response model extending BaseHaloBean; its data groups the current shop, the other shops, a shop
 * list, a total count and a title.
 */
package com.peltebex.wedqq.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.bean.SerializableBean;

/**
 * 门店信息接口的返回：data 中是当前门店、其他门店和门店列表
 */
public class StoreInfoBean extends BaseHaloBean {

    public StoreData data;

    public static class StoreData extends SerializableBean {
        public ShopInfoBean shop;//当前门店
        public List<ShopInfoBean> other;//其他门店
        public List<ShopInfoBean> list;//门店列表
        public int total;//门店总数
        public String center_title;//门店中心标题
    }
}
