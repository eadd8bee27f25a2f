/*
 * Product detail response wrapper whose data is a GoodsDetailData.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 商品详情
 */

public class GoodsDetailBean extends BaseHaloBean {

    public GoodsDetailData data;

}
