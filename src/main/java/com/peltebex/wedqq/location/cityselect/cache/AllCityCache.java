/*
 * Process-wide cache for the full city list, kept in CityListCache's shared preferences file;
 * reading a missing key yields a new empty list instead of null, and that list is not saved.
 */
package com.peltebex.wedqq.location.cityselect.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有开通城市的缓存
 */
public class AllCityCache extends CityListCache {

    private static AllCityCache instance;

    public static synchronized AllCityCache getInstance() {
        if (instance == null) {
            instance = new AllCityCache();
        }
        return instance;
    }

    /**
     * 还没有缓存（第一次打开选城市页）时返回空列表：页面先显示缓存，开通城市的请求成功后再刷新
     */
    @Override
    public <T> List<T> getList(Context context, String key, Class<T> clazz) {
        List<T> list = super.getList(context, key, clazz);
        return list != null ? list : new ArrayList<T>();
    }
}
