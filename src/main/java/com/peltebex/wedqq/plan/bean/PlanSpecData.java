/*
 * Payload that holds only the list of available plan specs.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class PlanSpecData implements Serializable {
    public List<PlanSpecItem> spec;

}
