/*
 * Event tracking: every public method here ends in trackEvent, which turns the parameters into
 * string pairs and writes the event to the debug log through Logger.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * 数据埋点：事件名加参数，交给统计 SDK
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackEvent(Context context, String eventId, Map<?, ?> params) {
        // Keys and values go through String.valueOf, so a null becomes the text "null", and a null
        // map gives an empty set of values.
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Logger.d(TAG, eventId + " " + values);
    }

    /**
     * track, onEvent and report are plain aliases of trackEvent.
     */
    public static void track(Context context, String eventId, Map<?, ?> params) {
        trackEvent(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId, Map<?, ?> params) {
        trackEvent(context, eventId, params);
    }

    public static void report(Context context, String eventId, Map<?, ?> params) {
        trackEvent(context, eventId, params);
    }

    /** 请柬案例点击 */
    public static void trackCaseClick(Context context, String invitationId, String title) {
        // The keys and the event name are passed exactly as written here, so anything reading
        // these events must use the same spelling.
        Map<String, String> params = new HashMap<>();
        params.put("invitation_id", invitationId);
        params.put("inviation_title", title);
        trackEvent(context, "inviation_case_click", params);
    }
}
