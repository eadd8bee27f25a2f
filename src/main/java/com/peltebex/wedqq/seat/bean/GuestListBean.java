/*
 * Holds a response whose guest lists are grouped under string keys, and getList flattens them into
 * one new list in the map's iteration order; a null map gives an empty list.
 */
package com.peltebex.wedqq.seat.bean;

import com.peltebex.wedqq.seat.binder.PhoneUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;

public class GuestListBean extends BaseHaloBean {
    public Map<String, List<PhoneUser>> data;

    public List<PhoneUser> getList() {
        List<PhoneUser> guestList = new ArrayList<>();
        if (data != null) {
            for (Map.Entry<String, List<PhoneUser>> entry : data.entrySet()) {
                guestList.addAll(entry.getValue());
            }
        }
        return guestList;
    }
}
