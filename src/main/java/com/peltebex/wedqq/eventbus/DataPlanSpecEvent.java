/*
 * Serializable event carrying two strings, data and plan_id, both set by its single constructor.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class DataPlanSpecEvent implements Serializable {
    public String data;
    public String plan_id;

    public DataPlanSpecEvent(String data, String plan_id) {
        this.data = data;
        this.plan_id = plan_id;
    }
}
