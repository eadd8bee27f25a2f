/*
 * Response wrapper whose data holds the full details of one service appointment.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import library.base.bean.BaseHaloBean;

public class ServiceAppointInfoBean extends BaseHaloBean {

    public ServiceAppointInfoBeanData data;

}
