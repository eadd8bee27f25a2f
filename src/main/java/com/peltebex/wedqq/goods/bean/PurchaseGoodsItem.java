/*
 * One cart line: ids, SKU, valid or invalid state, product display fields, count, stock and
 * reason, plus UI flags.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 购物车item
 */

public class PurchaseGoodsItem implements Serializable, ListItem {

    public String id;
    public String goods_id;
    public String sku;
    public String is_deleted;//0有效，1失效

    /**
     * isChecked, isDeleteChecked and editmode are local UI state, all false by default.
     */
    public boolean isChecked = false;
    public boolean isDeleteChecked = false;
    public boolean editmode = false;

    public String goods_cover;

    public String goods_name;

    public String goods_spec;

    public String reason;

    public String sell_price;

    public String num;
    public String stock;

}
