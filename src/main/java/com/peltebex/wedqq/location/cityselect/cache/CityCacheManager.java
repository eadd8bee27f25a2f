/*
 * Keeps the three most recently chosen cities as a RegionInfo list under one preferences key,
 * newest first; each save reads the list, edits it in memory and writes it back whole.
 */
package com.peltebex.wedqq.location.cityselect.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近选择过的城市，存在 "latest_record" 下，最新选择的排在最前
 */
public class CityCacheManager extends CityListCache {

    public static final String KEY_LATEST_RECORD = "latest_record";
    /**
     * 最多记住的城市个数
     */
    private static final int MAX_RECORD = 3;

    private static CityCacheManager instance;

    public static synchronized CityCacheManager getInstance() {
        if (instance == null) {
            instance = new CityCacheManager();
        }
        return instance;
    }

    /**
     * 记录一次选择：同一城市(按 code)只留一条并移到最前
     */
    public void saveRecentCity(Context context, RegionInfo region) {
        if (region == null || TextUtils.isEmpty(region.code)) {
            return;
        }
        List<RegionInfo> records = getList(context, KEY_LATEST_RECORD, RegionInfo.class);
        if (records == null) {
            records = new ArrayList<>();
        }
        // Walks backwards so removals do not shift unvisited indices; for example, choosing B with
        // [A, B, C] leaves [A, C], then [B, A, C] after the insert.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (region.code.equals(records.get(i).code)) {
                records.remove(i);
            }
        }
        records.add(0, region);
        // Trims the oldest entries: choosing D with [A, B, C] gives [D, A, B, C], cut to [D, A,
        // B].
        while (records.size() > MAX_RECORD) {
            records.remove(records.size() - 1);
        }
        saveList(context, KEY_LATEST_RECORD, records);
    }

    public void add(Context context, RegionInfo region) {
        saveRecentCity(context, region);
    }
}
