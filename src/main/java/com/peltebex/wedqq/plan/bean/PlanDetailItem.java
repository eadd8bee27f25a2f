/*
 * Titled section of plan detail content that holds its child entries.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailItem implements Serializable {
    public String title;
    public List<PlanDetailChildItem> list;
}
