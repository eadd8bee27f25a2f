/*
 * Serializable holder for a hall detail payload, which is passed in through the constructor.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import java.io.Serializable;

public class HallTopInfoItem implements Serializable{

    public HallDetailLCData data;

    public HallTopInfoItem(HallDetailLCData data) {
        this.data = data;
    }
}
