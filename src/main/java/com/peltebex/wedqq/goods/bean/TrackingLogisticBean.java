/*
 * One tracking record: station text, time, and display flags for delivery, first and last rows.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 跟踪物流 每一条信息
 */

public class TrackingLogisticBean implements Serializable, ListItem {
    public String AcceptStation;//内容
    public String AcceptTime;//时间

    public boolean isDelivery;//送货
    public boolean isFirst;
    public boolean isLast;

    /**
     * The parameters take time first and then station, the reverse of the field declarations.
     * Because both are Strings, swapping them still compiles.
     */
    public TrackingLogisticBean(String acceptTime, String acceptStation, boolean isFirst, boolean isDelivery, boolean isLast) {
        this.AcceptTime = acceptTime;
        this.AcceptStation = acceptStation;
        this.isFirst = isFirst;
        this.isDelivery = isDelivery;
        this.isLast = isLast;
    }
}
