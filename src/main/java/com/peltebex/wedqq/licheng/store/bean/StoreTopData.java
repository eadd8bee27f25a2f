/*
 * Pairs one store with an integer shop count.
 */
package com.peltebex.wedqq.licheng.store.bean;

import java.io.Serializable;

/**
 * StoreTopData
 */
public class StoreTopData implements Serializable {
    public StoreItem storeItem;
    public int shop_num;
}
