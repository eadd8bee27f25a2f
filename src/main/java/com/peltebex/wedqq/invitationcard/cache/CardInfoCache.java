/*
 * Stores values as JSON strings in private SharedPreferences, one entry per key, through JsonUtil.
 * The singleton keeps no context; each call opens the preferences with the context it is given.
 */
package com.peltebex.wedqq.invitationcard.cache;

import android.content.Context;
import android.content.SharedPreferences;

import library.util.JsonUtil;

/**
 * 请柬填写的信息，按 key 以 json 存在 SharedPreferences 里，下次进入时读回
 */
public class CardInfoCache {

    private static final String PREFS_NAME = "card_info_cache";

    private static CardInfoCache instance;

    private CardInfoCache() {
    }

    public static synchronized CardInfoCache getInstance() {
        if (instance == null) {
            instance = new CardInfoCache();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(Context context, String key, Object value) {
        // A null value is written as null, which SharedPreferences treats as removing the key.
        prefs(context).edit().putString(key, value != null ? JsonUtil.toJson(value) : null).apply();
    }

    /**
     * 没有保存过时为 null
     */
    public <T> T get(Context context, String key, Class<T> clazz) {
        // A key that was never saved passes a null string to JsonUtil.fromJson.
        return JsonUtil.fromJson(prefs(context).getString(key, null), clazz);
    }

    /**
     * Same result as get, to which it only delegates.
     */
    public <T> T load(Context context, String key, Class<T> clazz) {
        return get(context, key, clazz);
    }

    public void clear(Context context) {
        // Removes every key in this preferences file, not just one card's entries.
        prefs(context).edit().clear().apply();
    }
}
