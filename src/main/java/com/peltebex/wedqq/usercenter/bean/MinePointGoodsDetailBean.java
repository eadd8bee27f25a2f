package com.peltebex.wedqq.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the goods detail in MinePointGoodsDetailData.
 */
public class MinePointGoodsDetailBean extends BaseHaloBean {

    public MinePointGoodsDetailData data;
}
