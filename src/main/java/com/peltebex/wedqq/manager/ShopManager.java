/*
 * Persists the current shop as JSON in preferences and keeps its id cached in a static field.
 * getShopBean parses the stored JSON on every call. getShopId fills the cache from that JSON when
 * the cache is empty and returns "0" when no id is available. saveShop rewrites both the JSON and
 * the cached id, keeping the two in step.
 */
package com.peltebex.wedqq.manager;

import android.text.TextUtils;

import com.peltebex.wedqq.baserooter.login.bean.ShopBean;

import cache.CacheManager;

import log.Logger;

import library.util.JsonUtil;

public class ShopManager {

    public static ShopBean getShopBean() {
        return JsonUtil.fromJson(CacheManager.getPrefs().getString("bear_shop_bean", ""), ShopBean.class);
    }
    private static String shop_id = "";

    public static String getShopId() {
        // When the cache is empty this parses the stored JSON up to twice.
        if (TextUtils.isEmpty(shop_id) && getShopBean() != null)
            shop_id = getShopBean().id;
        // Returns "0" rather than an empty string, e.g. before any shop is saved.
        return TextUtils.isEmpty(shop_id) ? "0" : shop_id;
    }

    public static void saveShop(ShopBean bean) {

        // Logs the JSON form of the bean, including when it is null.
        Logger.logInfo("ShopManager", JsonUtil.toJson(bean));
        if (bean == null) {
            // Clearing writes an empty string and resets the cached id, so getShopId falls back to
            // whatever that empty JSON parses to.
            CacheManager.getPrefs().putString("bear_shop_bean", "");
            shop_id = "";
        } else {
            CacheManager.getPrefs().putString("bear_shop_bean", JsonUtil.toJson(bean));
            shop_id = bean.id;
        }
    }

}
