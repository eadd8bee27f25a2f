/*
 * Stores the default delivery address as one JSON string under a single key in a private
 * preferences file. All state lives in that file; the singleton instance has no fields, and init
 * only creates it.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.goods.bean.OrderAddressBean;

import library.util.JsonUtil;

/**
 * 默认收货地址，存在 SharedPreferences 里
 */
public class AddressCache {

    private static final String PREFS_NAME = "address_cache";
    private static final String KEY_DEFAULT = "default_address";

    private static AddressCache instance;

    private static SharedPreferences prefs() {
        return PelteBexApplication.getApplicationInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AddressCache getInstance() {
        if (instance == null) {
            instance = new AddressCache();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public static synchronized void saveDefaultAddress(OrderAddressBean address) {
        // Passing null puts a null string, which SharedPreferences treats as removing the key, the
        // same result as clearDefaultAddress.
        prefs().edit().putString(KEY_DEFAULT, address != null ? JsonUtil.toJson(address) : null).apply();
    }

    public static synchronized void clearDefaultAddress() {
        prefs().edit().remove(KEY_DEFAULT).apply();
    }
}
