package com.peltebex.wedqq.homepage.bean;

import java.util.List;

import library.base.bean.SerializableBean;

/**
 * Shop record; coordinates and distance stay strings as received.
 */
public class ShopInfoData extends SerializableBean {
    public String name;//	门店名称
    public String icon;//门店图标
    public String cover;//	封面图
    public String tel;//	商务电话
    public String business_hours;
    public String distance;//距离
    public String id;//门店id
    public String region_code;//北京市	区域代码
    public String region_name;//北京市	区域名称

    public String address;//门店地址
    public String center_title;
    public List<GiftInfoBean> gifts;
    public String lat;//经纬度
    public String lng;


    /**
     * Display text for the lowest package price, shown as is.
     */
    public String min;//"最低x元起": 最低x元起 套系价格区间
}
