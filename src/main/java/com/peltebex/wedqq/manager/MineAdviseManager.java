/*
 * Stores and returns one string under the "MineAdviseManager" key in the key-value cache.
 */
package com.peltebex.wedqq.manager;

import cache.CacheManager;

/**
 * 我的咨询管理
 */
public class MineAdviseManager {

    public static String get() {

        return CacheManager.getKv().decodeString("MineAdviseManager");
    }

    public static void save(String isAdvise) {
        CacheManager.getKv().encode("MineAdviseManager",isAdvise);
    }

}
