/*
 * Serializable single product, usable as a RecyclerItem, that carries both id and goods_id as well
 * as both style and style_id.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 单个商品
 */
public class V3Good implements Serializable, RecyclerItem {

    public String title;
    public String id;

    public String goods_id;
    public String tag;
    public String cover;
    public String subtitle;
    public String style;
    /**
     * Kept as a string flag rather than a boolean.
     */
    public String is_3d;
    public String style_id;
    //是否是最后一个
    public boolean isLast = false;
    public String region_code;//请求省市区编码,一级省,二级市，三级区
}
