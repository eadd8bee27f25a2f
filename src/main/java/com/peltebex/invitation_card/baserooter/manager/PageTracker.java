/*
 * Sends start and end analytics events for an invitation page with an id and the card title. The
 * resume methods send invitation_page_start and the pause methods send invitation_page_end. The id
 * is the card id, or the template's parent_id for the WithParent variants. All four public methods
 * go through report and differ only in the event name and the id key.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics;

/**
 * 请柬页面的访问统计：进入（resume）与离开（pause）时上报请柬 id 与标题
 */
public class PageTracker {

    public static void reportResume(Context context, String cardId, String title) {
        report(context, "invitation_page_start", "invitation_id", cardId, title);
    }

    public static void reportPause(Context context, String cardId, String title) {
        report(context, "invitation_page_end", "invitation_id", cardId, title);
    }

    /**
     * 我的请柬：按其模板（parent_id）统计
     */
    public static void reportResumeWithParent(Context context, String parentId, String title) {
        report(context, "invitation_page_start", "parent_id", parentId, title);
    }

    public static void reportPauseWithParent(Context context, String parentId, String title) {
        report(context, "invitation_page_end", "parent_id", parentId, title);
    }

    /**
     * idKey is "invitation_id" or "parent_id", and the title always goes under "invitation_title".
     * Values are put into the map as given, nulls included.
     */
    private static void report(Context context, String eventId, String idKey, String id, String title) {
        Map<String, String> params = new HashMap<>();
        params.put(idKey, id);
        params.put("invitation_title", title);
        Analytics.trackEvent(context, eventId, params);
    }
}
