/*
 * Response wrapper whose data carries the cart item count, held as a String rather than a number.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 购物车商品数量
 */

public class CarNumBean extends BaseHaloBean {
    public CarNumData data;

    public class CarNumData implements Serializable{
        public String num;
    }
}
