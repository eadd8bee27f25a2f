/*
 * Per-month entry state: whether it is selected, whether it can be clicked, and its month text.
 */
package com.peltebex.wedqq.licheng.hotel.bean;

import java.io.Serializable;

public class SelectHotelTimeBean implements Serializable {

    public boolean isSelected = false;  //是否已经被选中
    public boolean isCanClick = false; //是否可以点击
    public String month;

}
