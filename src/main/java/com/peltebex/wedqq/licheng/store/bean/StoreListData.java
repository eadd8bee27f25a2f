/*
 * A list of stores plus two integer counts, total and country_total, as sent by the server.
 */
package com.peltebex.wedqq.licheng.store.bean;

import java.io.Serializable;
import java.util.List;

/**
 * StoreListData
 */
public class StoreListData implements Serializable {
    public List<StoreItem> list;
    public int total;
    public int country_total;
}
