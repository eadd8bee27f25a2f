/*
 * Sends a "page_view" analytics event whose single parameter "page" holds the given page name,
 * such as PAGE_PREVIEW.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics;

/**
 * 页面浏览统计
 */
public class PageStatHelper {

    /**
     * 请柬预览页
     */
    public static final String PAGE_PREVIEW = "invitation_preview";

    public static void reportPage(Context context, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        Analytics.trackEvent(context, "page_view", params);
    }
}
