/*
 * Cart list response wrapper; its data is a PurchaseGoodsData.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 购物车列表
 */

public class PurchaseGoodsBean extends BaseHaloBean {

    public PurchaseGoodsData data;

}
