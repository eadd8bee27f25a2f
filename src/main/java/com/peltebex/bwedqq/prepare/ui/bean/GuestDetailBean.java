/*
 * Holds one guest's detail id, name, phone and table id, all strings, behind getters and setters.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 宾客的信息
 */
public class GuestDetailBean implements Serializable {
    private String detailId; // 宾客详情id
    private String guestName; // 宾客名称
    private String guestPhone; // 宾客手机
    private String tableId; // 桌次id

    /**
     * Argument order is detailId, guestName, guestPhone, tableId; all four are stored as given.
     */
    public GuestDetailBean(String detailId, String guestName, String guestPhone, String tableId) {
        this.detailId = detailId;
        this.guestName = guestName;
        this.guestPhone = guestPhone;
        this.tableId = tableId;
    }

    /**
     * getId_detail and setId_detail read and write detailId.
     */
    public String getId_detail() {
        return detailId;
    }

    public void setId_detail(String mId_detail) {
        this.detailId = mId_detail;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String mGuestName) {
        this.guestName = mGuestName;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public void setGuestPhone(String mGuestPhone) {
        this.guestPhone = mGuestPhone;
    }

    /**
     * getId_table returns tableId, the id of the table this guest is seated at.
     */
    public String getId_table() {
        return tableId;
    }

    public void setId_table(String mId_table) {
        this.tableId = mId_table;
    }
}
