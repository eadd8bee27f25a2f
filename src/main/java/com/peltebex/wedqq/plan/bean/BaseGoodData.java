package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;

/**
 * Common goods fields; prices and ids are strings.
 */
public class BaseGoodData implements Serializable {

    public String id;//商品id
    public String title; //商品标题
    public String sub_title;  //副标题
    public String sell_price;  //商品价格
    public String cover; //商品封面
    public String version; //版本
}
