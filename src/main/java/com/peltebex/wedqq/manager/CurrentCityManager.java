/*
 * Saves and reads the currently selected shop as a JSON string under one LocationStore key;
 * getShopInfo and getCurrentCity return the same parsed ShopInfoData.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;

import com.peltebex.wedqq.homepage.bean.ShopInfoData;
import com.peltebex.wedqq.location.data.LocationStore;

import library.util.JsonUtil;

/**
 * 当前选择的城市门店，存在 LocationStore 的 "current_shop" 里
 */
public class CurrentCityManager {

    private static final String KEY_CURRENT_SHOP = "current_shop";

    public static void saveCurrentShop(Context context, ShopInfoData shop) {
        // A null shop deletes the key through LocationStore.put, clearing the selection.
        LocationStore.put(KEY_CURRENT_SHOP, shop != null ? JsonUtil.toJson(shop) : null);
    }

    /**
     * 还没有选择门店时为 null
     */
    public static ShopInfoData getCurrentCity(Context context) {
        return JsonUtil.fromJson(LocationStore.get(KEY_CURRENT_SHOP), ShopInfoData.class);
    }

    public static ShopInfoData getShopInfo(Context context) {
        return getCurrentCity(context);
    }
}
