/*
 * Pairs one table's info with one guest's detail for a single list row.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 列表项
 */
public class GuestItemBean implements Serializable {

    private TableInfoBean tableInfo;
    private GuestDetailBean guestDetail;

    /**
     * Both fields start null, and either stays null until its setter is called.
     */
    public GuestItemBean() {
    }

    public TableInfoBean getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(TableInfoBean tableInfo) {
        this.tableInfo = tableInfo;
    }

    public GuestDetailBean getGuestDetail() {
        return guestDetail;
    }

    public void setGuestDetail(GuestDetailBean guestDetail) {
        this.guestDetail = guestDetail;
    }

}
