/*
 * Serializable payload of MyPlanBean that holds a List of MyPlanItem.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MyPlanData implements Serializable{

    public List<MyPlanItem> list;
}
