/*
 * Keeps the home ad from showing twice on the same day. saveTag stores today's formatted date and
 * the item's id, and isTodayShow returns true only when both stored values match today and the
 * given item.
 */
package com.peltebex.wedqq.manager;

import cache.CacheManager;

import java.util.Date;

import library.bean.BannerItem;

import util.DateFormats;

/**
 * 首页广告管理
 *
 */
public class HomeAdManager {

    public static boolean isTodayShow(BannerItem item) {
        // A null item returns false; a different ad id, or a stored date from another day, also
        // returns false.
        if (item != null && DateFormats.dayFormat.format(new Date()).equals(CacheManager.getKv().decodeString("HomeAdManager_date")) && (item.id).equals(CacheManager.getKv().decodeString("HomeAdManager_id"))) {
            return true;
        }
        return false;
    }

    public static void saveTag(BannerItem item) {
        CacheManager.getKv().encode("HomeAdManager_date",DateFormats.dayFormat.format(new Date()));
        CacheManager.getKv().encode("HomeAdManager_id",item.id);
    }

}
