/*
 * Gives access to the single CityCacheManager, so both names share one recent-city record.
 */
package com.peltebex.wedqq.location.cityselect.cache;

/**
 * 最近选择过的城市，与 CityCacheManager 是同一份记录
 */
public class RecordCache {

    public static CityCacheManager getInstance() {
        return CityCacheManager.getInstance();
    }
}
