/*
 * Serializable holder for a plan's display fields; all seven values, prices included, are kept as
 * strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class CollectPlanData implements Serializable {

    public String title;
    public String version;
    public String sub_title;
    public String cover;
    public String sell_price;
    public String brief_price;
    public String luxury_price;

}
