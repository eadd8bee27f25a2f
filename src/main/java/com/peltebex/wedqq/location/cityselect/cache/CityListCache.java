/*
 * Persists lists as JSON strings in one private SharedPreferences file via JsonUtil, so cached
 * lists survive restarts. Every subclass writes to the same file, so their keys must differ to
 * keep lists apart; save and load are aliases of saveList and getList.
 */
package com.peltebex.wedqq.location.cityselect.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import library.util.JsonUtil;

/**
 * 城市列表缓存：列表转成 json 存在 SharedPreferences 里，重启后依然有效
 */
public class CityListCache {

    private static final String PREFS_NAME = "city_select_cache";

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存列表，list 为 null 时清除该 key
     */
    public <T> void saveList(Context context, String key, List<T> list) {
        if (list == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            // apply writes to disk asynchronously, but a later read in this process already sees
            // the new value.
            prefs(context).edit().putString(key, JsonUtil.toJson(list)).apply();
        }
    }

    public <T> void save(Context context, String key, List<T> list) {
        saveList(context, key, list);
    }

    /**
     * 读取列表，没有缓存时返回 null
     */
    public <T> List<T> getList(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Building List<clazz> lets Gson create elements of clazz; with only List.class the
        // elements would come back as generic maps.
        return JsonUtil.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public <T> List<T> load(Context context, String key, Class<T> clazz) {
        return getList(context, key, clazz);
    }
}
