/*
 * Holds a static application context set by init; until init runs, getContext returns null and
 * getVersionName returns an empty string.
 */
package appinfo;

import android.content.Context;

/**
 * 保存应用的 Context，供版本信息等在没有 Context 的地方读取
 */
public class AppInfoProvider {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getVersionName() {
        return appContext != null ? AppInfoUtil.getVersionName(appContext) : "";
    }
}
