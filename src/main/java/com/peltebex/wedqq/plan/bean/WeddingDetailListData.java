/*
 * Payload holding a list of component groups, the same type used in spec data.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingDetailListData implements Serializable {

    public List<PlanSpecComponentItem> list;
}
