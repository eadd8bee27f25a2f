/*
 * Reports one module-usage event through Analytics.onEvent using the application context. The
 * module name is the event id, and value is the only parameter.
 */
package com.peltebex.wedqq.baserooter.manager.module;

import com.peltebex.wedqq.PelteBexApplication;

import java.util.HashMap;
import java.util.Map;

import app.core.Analytics;

/**
 * 模块使用统计：记录用户用到的模块（如 "answer"、"question"、"view_goods_vr"）和相关的值，交给统计。
 */
public class ModuleTracker {

    public static void track(String module, String value) {
        Map<String, String> params = new HashMap<String, String>();
        // A null value is sent as an empty string, so the map never holds null.
        params.put("value", value == null ? "" : value);
        Analytics.onEvent(PelteBexApplication.getAppContext(), module, params);
    }
}
