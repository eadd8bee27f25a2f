/*
 * Holds one table's id, index, name and guest count, all as strings, with getters and setters.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 桌次的信息
 */
public class TableInfoBean implements Serializable {
    private String tableId; // 桌次id
    private String tableIndex; // 桌次序号

    private String tableName; // 桌次名称

    /**
     * The guest count is kept as a string, such as "10"; nothing checks that it is numeric.
     */
    private String guestNums; // 桌次宾客数量

    /**
     * Takes the four fields in declaration order (tableId, tableIndex, tableName, guestNums), so
     * every field is set here.
     */
    public TableInfoBean(String tableId, String tableIndex, String tableName, String guestNums) {
        this.tableId = tableId;
        this.tableIndex = tableIndex;
        this.tableName = tableName;
        this.guestNums = guestNums;
    }

    /**
     * Unlike in GuestTableBean and GuestDetailBean, the table id accessors here are named
     * getTableId and setTableId.
     */
    public String getTableId() {
        return tableId;
    }

    public void setTableId(String mTableId) {
        this.tableId = mTableId;
    }

    public String getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(String mTableIndex) {
        this.tableIndex = mTableIndex;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String mTableName) {
        this.tableName = mTableName;
    }

    public String getGuestNums() {
        return guestNums;
    }

    public void setGuestNums(String mGuestNums) {
        this.guestNums = mGuestNums;
    }
}
