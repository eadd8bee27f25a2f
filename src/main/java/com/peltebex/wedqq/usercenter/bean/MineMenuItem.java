/*
 * Serializable menu entry pairing a resource id with title and subtitle; the constructor takes
 * them in that order and sets all three.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MineMenuItem implements Serializable {
    public String subtitle;
    public int res_id;
    public String title;

    public MineMenuItem(int res_id, String title, String subtitle) {
        this.res_id = res_id;
        this.title = title;
        this.subtitle = subtitle;
    }
}
