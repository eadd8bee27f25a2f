/*
 * Response for a craftsman detail: data pairs the craf banner entry with a list of case items.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ServiceCateDetailBean extends BaseHaloBean {

    public ServiceCateDetailData data;

    public class ServiceCateDetailData implements Serializable {

        public ServiceCateDetailBannerBean craf;
        public List<ServiceCateDetailItemBean> cases;
    }
}
