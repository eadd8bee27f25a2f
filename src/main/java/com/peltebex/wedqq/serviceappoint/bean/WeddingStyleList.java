/*
 * Links one style, by id and name, to a planner id.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class WeddingStyleList implements Serializable {
    public String style_id;
    public String style_name;
    public String planner_id;
}
