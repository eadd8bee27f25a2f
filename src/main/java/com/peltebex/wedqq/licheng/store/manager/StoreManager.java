/*
 * Parses the JSON that LocationStore keeps under "current_shop" into a StoreItem. getCurrentStore
 * only delegates to getStore, so both give the same result.
 */
package com.peltebex.wedqq.licheng.store.manager;

import android.content.Context;

import com.peltebex.wedqq.licheng.store.bean.StoreItem;
import com.peltebex.wedqq.location.data.LocationStore;

import library.util.JsonUtil;

/**
 * 当前门店：读取选择城市门店时保存的 "current_shop"
 */
public class StoreManager {

    private static final String KEY_CURRENT_SHOP = "current_shop";

    /**
     * 还没有选择门店时返回空的 StoreItem
     */
    public static StoreItem getStore(Context context) {
        StoreItem item = JsonUtil.fromJson(LocationStore.get(KEY_CURRENT_SHOP), StoreItem.class);
        // When parsing yields null, callers get a new StoreItem instead, so they never need a null
        // check.
        return item != null ? item : new StoreItem();
    }

    public static StoreItem getCurrentStore(Context context) {
        return getStore(context);
    }
}
