/*
 * Turns the planner part of a ServicePlannerDetailBean into a recycler item, reading its id, name,
 * year, avatar, region and styles once, in the constructor.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class ServicePlannerDetailBannerBean implements Serializable, RecyclerItem {

    public String id;
    public String year;
    public String avatar;
    public String name;
    public List<ServicePlannerDetailBean.ServicePlannerDetailData.PlannerBean.StylesBean> styles;
    public String region_name;

    /**
     * Needs bean, bean.data and the planner to be non-null, or a NullPointerException is thrown;
     * getPlanner() is called again for each field.
     */
    public ServicePlannerDetailBannerBean(ServicePlannerDetailBean bean) {

        id = bean.data.getPlanner().getId();
        name = bean.data.getPlanner().getName();
        year = bean.data.getPlanner().getYear();
        avatar = bean.data.getPlanner().getAvatar();
        region_name = bean.data.getPlanner().getRegion_name();
        styles = bean.data.getPlanner().getStyles();
    }
}
