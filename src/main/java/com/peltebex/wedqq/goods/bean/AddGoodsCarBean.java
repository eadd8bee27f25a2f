package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 加入购物车
 */

public class AddGoodsCarBean extends BaseHaloBean {

}
