/*
 * Holds only the callback interface a cart row uses to report checkbox taps and quantity changes.
 */
package com.peltebex.wedqq.goods.listener;

import com.peltebex.wedqq.goods.bean.PurchaseGoodsItem;

/**
 * 购物车条目的操作
 */
public class GoodsItemListener {

    public interface ItemActionListener {
        /** 点了勾选框 */
        void onCheckClick(PurchaseGoodsItem item);

        /** 数量改成 num */
        void onNumChange(PurchaseGoodsItem item, int num);
    }
}
