/*
 * A fee-summary list item with deposit, total, price and freight strings, plus a flag for showing
 * freight.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 费用详情
 */

public class CostDetailBean implements Serializable, ListItem {

    public String deposit;//定金
    public String total;
    public String price;
    public String freight;
    public boolean isShowFreight;

    /**
     * Sets only total, price and the freight flag; deposit and freight stay null until they are
     * assigned directly.
     */
    public CostDetailBean(String total, String price, boolean isShowFreight) {
        this.total = total;
        this.price = price;
        this.isShowFreight = isShowFreight;
    }


}
