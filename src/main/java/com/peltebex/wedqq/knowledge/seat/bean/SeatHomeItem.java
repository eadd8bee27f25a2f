/*
 * One table row on the seating home page, with table number, guest total, sort value and a preview
 * list of guests.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页item 餐桌类
 */
public class SeatHomeItem implements Serializable {

    /**
     * 餐桌id
     */
    public String id;

    /**
     * 餐桌号
     */
    public int num;

    /**
     * 分布描述
     */
    public String sub_title;

    /**
     * 宾客总数
     */
    public int guest_total;


    public int desk_sort;


    /**
     * 额外标志 未填入
     */
    public String title;

    /**
     * Defaults to false; setIsLast returns the item itself, so a call such as item.setIsLast(true)
     * can be chained inside another expression.
     */
    public boolean is_last = false;

    /**
     * 宾客列表，仅预览数据
     */
    public List<SeatGuest> guest;


    public SeatHomeItem setIsLast(boolean is_last) {
        this.is_last = is_last;
        return this;
    }
}
