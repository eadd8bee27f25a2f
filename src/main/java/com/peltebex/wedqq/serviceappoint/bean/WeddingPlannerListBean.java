/*
 * The data carries the filter options as Province and StyleBean lists, next to one batch of
 * WeddingPlanBean entries; total comes as a string, not a number.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼策划师列表,列表筛选的bean主要包含省份和婚礼风格
 */
public class WeddingPlannerListBean extends BaseHaloBean {

    public WeddingPlannerListBeanData data;

    public class WeddingPlannerListBeanData implements Serializable {

        public List<Province> province;
        public List<StyleBean> style;
        public List<WeddingPlanBean> lists;
        public String total;
    }
}
