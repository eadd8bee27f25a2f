/*
 * Saves the chosen definition index under one key of a private SharedPreferences file, writing it
 * asynchronously with apply().
 */
package com.peltebex.wedqq.video;

import android.content.Context;

/**
 * 用户上次选择的清晰度序号，存在 SharedPreferences 里
 */
public class VideoDefinitionPrefs {

    private static final String PREFS_NAME = "video_definition";
    private static final String KEY_INDEX = "definition_index";

    public static void saveDefinitionIndex(Context context, int index) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_INDEX, index).apply();
    }
}
