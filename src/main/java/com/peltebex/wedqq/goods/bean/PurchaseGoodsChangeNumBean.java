/*
 * Response after an item count changes. It declares no data field, only the inner class that
 * carries the new num.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 修改商品数量后返回数据
 */

public class PurchaseGoodsChangeNumBean extends BaseHaloBean  {

    public class PurchaseGoodsChangeData implements Serializable {
        public String num;
    }
}
