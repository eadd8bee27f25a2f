/*
 * Wraps a single line of text, which is set once through the constructor.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;

public class PlanDetailPointItem implements Serializable {
    public String text;

    public PlanDetailPointItem(String text) {
        this.text = text;
    }
}
