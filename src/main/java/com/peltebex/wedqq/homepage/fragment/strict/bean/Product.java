package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 最新闪购、热卖好物商品信息列表等商品信息列表
 */
public class Product implements Serializable ,RecyclerItem{
    public String id;//商品id
    public String sell_type;//销售方式 1全款支付 2定金支付 3储值卡预付款
    public String name;//商品名称
    public String cover;//商品图片
    public String is_new;//1新品 0 不是新品
    public String content;//商品描述
    public String sell_price;//主销售价格
    public String cover_url;//长（长宽比1:1）方形商品图
    public String inventory;//商品库存数量
    public String region_name;

    public Product(String name,String sell_price,String cover){
        this.name = name;
        this.sell_price = sell_price;
        this.cover = cover;
    }
}
