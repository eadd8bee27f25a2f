/*
 * Static key-value store over a private SharedPreferences file holding located coordinates and the
 * chosen city and shop as strings. Reads return "" for absent keys, so get never returns null, and
 * writing null deletes the key.
 */
package com.peltebex.wedqq.location.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.wedqq.PelteBexApplication;

/**
 * 定位与所选城市、门店的信息（latitude、longitude、hladcode、halo_name、store_id 等），
 * 存在 SharedPreferences 里
 */
public class LocationStore {

    private static final String PREFS_NAME = "location";

    /**
     * Requires the application instance to exist; every method here goes through this call.
     */
    private static SharedPreferences prefs() {
        return PelteBexApplication.getApplicationInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存时返回空字符串
     */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static String getValue(String key) {
        return get(key);
    }

    public static String getString(String key) {
        return get(key);
    }

    public static String getRegionCode(String key) {
        return get(key);
    }

    /**
     * 定位得到的经纬度与地区码
     */
    public static AddressBean getLocation() {
        AddressBean bean = new AddressBean();
        // A missing or unparsable coordinate becomes 0, so a stored 0 cannot be told apart from no
        // stored value.
        bean.lat = parseDouble(get("latitude"));
        bean.lng = parseDouble(get("longitude"));
        bean.adCode = get("adCode");
        return bean;
    }

    private static double parseDouble(String value) {
        try {
            // For example, "31.2" gives 31.2, while "" or "abc" give 0.
            return value.length() == 0 ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setValue(String key, String value) {
        put(key, value);
    }

    public static void putValue(String key, String value) {
        put(key, value);
    }

    /**
     * 没有保存的城市时使用默认城市（上海，310100）
     */
    public static void resetToDefault() {
        // Only the region code and name are reset; coordinates and other keys stay as they were.
        put("hladcode", "310100");
        put("halo_name", "上海");
    }

    /**
     * value 为 null 时删除该项
     */
    public static void put(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }
}
