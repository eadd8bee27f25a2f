/*
 * Named group of component entries with an id; selected starts false.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecComponentItem implements Serializable {
    public String title;
    public List<PlanSpecComponentChildItem> children;
    public int id;
    public boolean selected = false;
}
