/*
 * Sends start and end events for the 3D hall and case pages through Analytics.trackEvent. Each
 * resume or pause method fixes the event id and delegates to reportHall or reportCase, which build
 * the parameter map. Every event carries case_id. Hall events add hall fields when a hall is
 * given, and case events add the title.
 */
package com.peltebex.wedqq.baserooter.manager.track;

import android.content.Context;

import com.peltebex.invitation_card.bean.BaseHallBean;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics;

/**
 * 3D 场景页的访问统计：进入（resume）与离开（pause）时上报宴会厅或案例的 id
 */
public class PageTracker {

    public static void onHallPageResume(Context context, String caseId, BaseHallBean hall) {
        reportHall(context, "hall_page_start", caseId, hall);
    }

    public static void onHallPagePause(Context context, String caseId, BaseHallBean hall) {
        reportHall(context, "hall_page_end", caseId, hall);
    }

    public static void onCasePageResume(Context context, String caseId, String title) {
        reportCase(context, "case_page_start", caseId, title);
    }

    public static void onCasePagePause(Context context, String caseId, String title) {
        reportCase(context, "case_page_end", caseId, title);
    }

    private static void reportHall(Context context, String eventId, String caseId, BaseHallBean hall) {
        Map<String, String> params = new HashMap<>();
        // caseId and title are stored as given, null included, since HashMap accepts null values.
        params.put("case_id", caseId);
        // With a null hall, only case_id is sent; the hall keys are left out of the map rather
        // than sent empty.
        if (hall != null) {
            params.put("hall_id", hall.id);
            params.put("hall_name", hall.name);
            params.put("hotel_id", hall.hotel_id);
        }
        Analytics.trackEvent(context, eventId, params);
    }

    private static void reportCase(Context context, String eventId, String caseId, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("case_id", caseId);
        params.put("case_title", title);
        Analytics.trackEvent(context, eventId, params);
    }
}
