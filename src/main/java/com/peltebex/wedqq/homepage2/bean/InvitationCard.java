package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * Implements RecyclerItem so it can be placed directly in a recycler list.
 */
public class InvitationCard implements Serializable,RecyclerItem {

    public String topic_id;//专题id
    public String title;//标题
    public String cover;//封面
    public String subtitle;//副标题
    /**
     * Stored as a String, so compare it with "1" and not with a boolean or an int.
     */
    public String is_3d;//是否有3D素材 0不是  1是
    public String region_code;//请求省市区编码,一级省,二级市，三级区
    public String goods_id;//商品ID

    /**
     * Set locally to mark the final card of a list; the response never sets it.
     */
    public boolean isLast = false;
}
