/*
 * Keeps guest lists grouped under string keys and flattens either its own map or a map passed in
 * into one new list. Each key and the JSON of its list are written to the error log before that
 * list's guests are appended.
 */
package com.peltebex.wedqq.seat.bean;

import log.Logger;
import com.peltebex.wedqq.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.util.JsonUtil;

public class GuestListBeanData implements Serializable {
    public Map<String, List<PhoneUser>> guestMap;

    public List<PhoneUser> getList() {
        List<PhoneUser> guestList = new ArrayList<>();
        if (guestMap != null) {
            for (Map.Entry<String, List<PhoneUser>> entry : guestMap.entrySet()) {
                Logger.e("key", "key:" + entry.getKey());
                Logger.e("key", "value:" + JsonUtil.toJson(entry.getValue()));
                guestList.addAll(entry.getValue());
            }
        }
        return guestList;
    }

    /**
     * Works like the no-argument form but reads the given map instead of the field, which is left
     * untouched; a null argument yields an empty list.
     */
    public List<PhoneUser> getList(Map<String, List<PhoneUser>> guests) {
        List<PhoneUser> guestList = new ArrayList<>();
        if (guests != null) {
            for (Map.Entry<String, List<PhoneUser>> entry : guests.entrySet()) {
                Logger.e("key", "key:" + entry.getKey());
                Logger.e("key", "value:" + JsonUtil.toJson(entry.getValue()));
                guestList.addAll(entry.getValue());
            }
        }
        return guestList;
    }
}
