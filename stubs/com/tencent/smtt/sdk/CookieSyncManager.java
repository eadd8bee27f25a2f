// Stand-in for the X5 web view's CookieSyncManager (com.tencent.smtt.sdk.CookieSyncManager of the TBS SDK): the
// platform's CookieManager writes its cookies through CookieManager.flush(), so there is nothing more to sync.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }
}
