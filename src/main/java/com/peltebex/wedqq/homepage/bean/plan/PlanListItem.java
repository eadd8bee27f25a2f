/*
 * One titled section of plan cases; position and position_old start at zero, has_line at true.
 */
package com.peltebex.wedqq.homepage.bean.plan;

import java.io.Serializable;
import java.util.List;

public class PlanListItem implements Serializable {
    public String title;
    public List<CaseVrItem> item;
    public boolean has_line = true;
    public int position = 0;
    public int position_old = 0;
}
