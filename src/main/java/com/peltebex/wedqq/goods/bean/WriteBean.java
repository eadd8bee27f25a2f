/*
 * Order submission response wrapper; its data lists the goods with freight, price and amount.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;

/**
 * 提交订单
 */

public class WriteBean extends BaseHaloBean {

    public WriteBeanData data;

    /**
     * A non-static inner ListItem, so each instance needs an enclosing WriteBean.
     */
    public class WriteBeanData implements Serializable, ListItem {

        public List<MyOrderItemBean> list;
        public String freight;

        public String price;
        public String amount;
    }
}
