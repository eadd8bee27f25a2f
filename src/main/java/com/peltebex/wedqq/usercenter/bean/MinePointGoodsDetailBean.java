/*
 * Extends BaseHaloBean and carries a MinePointGoodsDetailData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MinePointGoodsDetailBean extends BaseHaloBean {

    public MinePointGoodsDetailData data;
}
