/*
 * Extends BaseHaloBean and carries a MinePointGoodsData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MinePointGoodsBean extends BaseHaloBean {

    public MinePointGoodsData data;
}
