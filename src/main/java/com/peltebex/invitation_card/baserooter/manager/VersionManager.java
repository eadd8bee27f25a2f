/*
 * Holds the card data version number: it is read from SharedPreferences on the first request and
 * cached in memory after that.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;

import com.peltebex.invitation_card.App;

/**
 * 数据版本号：页面在 onResume 时比较版本号，不同则重新加载数据
 */
public class VersionManager {

    private static final String PREFS_NAME = "card_data_version";
    private static final String KEY_VERSION = "version";

    private static int currentVersion = -1;

    /**
     * 当前版本号，第一次取时读保存的版本号
     */
    public static synchronized int getCurrentVersion() {
        // -1 means not yet read. Later calls return the cached value even if the stored one
        // changes.
        if (currentVersion == -1) {
            currentVersion = getSavedVersion();
        }
        return currentVersion;
    }

    /**
     * 保存在本地的版本号
     */
    public static int getSavedVersion() {
        Context context = App.getAppContext();
        if (context == null) {
            // Without an app context the result is 0, the same as when nothing is saved, and
            // getCurrentVersion caches it.
            return 0;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_VERSION, 0);
    }
}
