/*
 * Holds a table's id, name, guest count and index, all as strings.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 桌次的宾客信息
 */
public class GuestTableBean implements Serializable {
    /**
     * The count is kept as a string, such as "8", not as a number.
     */
    private String guestNum; // 宾客人数
    private String tableId; // 桌次id

    private String tableName; // 桌次名称

    private String tableIndex; // 桌次序号

    /**
     * Parameter order is tableId, guestNum, tableName, which differs from the field order;
     * tableIndex is not set here and stays null until setTableIndex.
     */
    public GuestTableBean(String tableId, String guestNum, String tableName) {
        this.tableId = tableId;
        this.guestNum = guestNum;
        this.tableName = tableName;
    }

    public String getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(String mGuestNum) {
        this.guestNum = mGuestNum;
    }

    /**
     * getId_table and setId_table read and write tableId.
     */
    public String getId_table() {
        return tableId;
    }

    public void setId_table(String mId_table) {
        this.tableId = mId_table;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String mTableName) {
        this.tableName = mTableName;
    }

    public String getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(String mTableIndex) {
        this.tableIndex = mTableIndex;
    }
}
