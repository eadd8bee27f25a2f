package com.peltebex.wedqq.homepage2.bean;

import com.peltebex.wedqq.homepage2.binder.PlanFlowerItem;

import java.io.Serializable;
import java.util.List;

public class V3HomePageBeanDataElement implements Serializable {

    public String title;
    public String banner;
    /**
     * Uses PlanFlowerItem from the binder package as its item type.
     */
    public List<PlanFlowerItem> list;

}
