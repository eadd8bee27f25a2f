/*
 * Serializable single product of an album, usable as a RecyclerItem, where every field is a string
 * except the isLast flag.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 推荐专辑包含的单个商品
 */
public class InvitationCardRecommendItem implements Serializable,RecyclerItem {
    public String title;//标题
    public String goods_id;
    public String cover;//封面
    public String subtitle;
    public String topic_id;//专题id

    public String is_3d;//是否有3D素材 0不是  1是
    public String region_code;//请求省市区编码,一级省,二级市，三级区

    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean isLast = false;
}
