/*
 * Menu entry shown for a spec area: title, icon and colour.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;

public class PlanSpecMenuItem implements Serializable {
    public String color;

    public String title;
    public String icon;
}
