/*
 * Single component within a spec group; count and spec are strings, and is_last starts false.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;

public class PlanSpecComponentChildItem implements Serializable {

    public String pid;
    public String title;
    public String subtitle;
    public String cover;
    public boolean is_last = false;

    public String num; //数量
    public String spec; //规格

}
