/*
 * Held in WishHallItem.vr_info. Version, cenggao, mianji and optimal_table_num are strings, while
 * lizhu, house_id and table_num are ints.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class WishVrInfoData implements Serializable {

    public String version;
    public String cenggao;
    public String mianji;
    public String optimal_table_num;
    public int lizhu;
    public int house_id;
    public int table_num;

}
