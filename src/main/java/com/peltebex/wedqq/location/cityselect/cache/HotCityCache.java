/*
 * Process-wide cache for the hot city list; it inherits CityListCache unchanged, so a missing key
 * reads as null.
 */
package com.peltebex.wedqq.location.cityselect.cache;

/**
 * 热门城市的缓存
 */
public class HotCityCache extends CityListCache {

    private static HotCityCache instance;

    public static synchronized HotCityCache getInstance() {
        if (instance == null) {
            instance = new HotCityCache();
        }
        return instance;
    }
}
