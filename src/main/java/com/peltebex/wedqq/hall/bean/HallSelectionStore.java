/*
 * Process-wide single instance, created eagerly, whose public map stores one
 * HallDetailSelectedData per hall id; the class itself never removes entries.
 */
package com.peltebex.wedqq.hall.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 按场地 id 缓存用户已选的数据
 */
public class HallSelectionStore {
    private static final HallSelectionStore INSTANCE = new HallSelectionStore();

    public final Map<String, HallDetailSelectedData> selectedMap = new HashMap<>();

    private HallSelectionStore() {
    }

    public static HallSelectionStore getInstance() {
        return INSTANCE;
    }
}
