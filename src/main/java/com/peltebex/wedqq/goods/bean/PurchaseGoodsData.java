/*
 * Cart payload with valid items in cart and invalid ones in invalid; initList merges them into
 * list.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseGoodsData implements Serializable {

    public List<PurchaseGoodsItem> cart;
    public List<PurchaseGoodsItem> invalid;

    public List<PurchaseGoodsItem> list;

    /**
     * Marks cart items with is_deleted "0" and invalid ones with "1", then rebuilds list with cart
     * first. E.g. 2 cart items and 1 invalid give 3 entries, the invalid one last. Both inputs
     * must be non-null.
     */
    public void initList() {
        list = new ArrayList<>();
        for (PurchaseGoodsItem item : cart) {
            item.is_deleted = "0";
        }
        for (PurchaseGoodsItem item : invalid) {
            item.is_deleted = "1";
        }

        list.addAll(cart);
        list.addAll(invalid);
    }
}
