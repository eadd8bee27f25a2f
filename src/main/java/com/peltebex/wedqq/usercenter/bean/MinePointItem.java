/*
 * Serializable record of one point entry, tied to goods through goods_id; score and status are
 * strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MinePointItem implements Serializable {
    public String id;
    public String title;

    public String status;
    public String cover;
    public String date;
    public String type;
    public String score;
    public String goods_id;

}
