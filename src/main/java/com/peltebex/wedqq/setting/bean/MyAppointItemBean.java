/*
 * One appointment row, usable as a RecyclerItem in list adapters, with its booking fields as
 * Strings and the booked craftsman nested as MyAppointCraf. MyAppointCraf is a non-static inner
 * class, so each one is tied to an enclosing item instance.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 我的预约 item
 */

public class MyAppointItemBean implements Serializable, RecyclerItem {
    public String id;
    public String book_status;
    public String book_time;
    public String craftsman_id;
    public String username;
    public String status;
    public MyAppointCraf craftsman;

    public class MyAppointCraf implements Serializable {
        public String id;
        public String name;
        public String cate;
        public String tag;
        public String level;
        public String price;
        public String cover;
    }
}
