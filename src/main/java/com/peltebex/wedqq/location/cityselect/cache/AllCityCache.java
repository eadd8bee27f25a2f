package com.peltebex.wedqq.location.cityselect.cache;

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
}
