package com.peltebex.wedqq.app.data.prefs;

import android.content.Context;

import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;

/**
 * 旧写法读取定位信息：数据在 LocationStore 里
 */
public class LocationHelper {

    /**
     * 没有时返回空字符串
     */
    public static String getString(Context context, String key) {
        return LocationStore.get(key);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        LocationStore.put(key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * 定位得到的经纬度、地址描述与地区码
     */
    public static LngLatBean getLocation(Context context) {
        LngLatBean bean = new LngLatBean();
        bean.lat = LocationStore.get("latitude");
        bean.lng = LocationStore.get("longitude");
        bean.desc = LocationStore.get("address");
        bean.adCode = LocationStore.get("adCode");
        return bean;
    }

    public static LngLatBean getLngLat(Context context) {
        return getLocation(context);
    }
}
