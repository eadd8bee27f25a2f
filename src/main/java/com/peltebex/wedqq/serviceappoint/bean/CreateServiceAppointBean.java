/*
 * Wraps the result of creating a service appointment: the base bean fields, plus a data object
 * with the new id, a status code and label, and a Process step.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CreateServiceAppointBean extends BaseHaloBean {

    public CreateServiceAppointBeanData data;

    public class CreateServiceAppointBeanData implements Serializable {
        public String id;
        public String status;
        public String status_title;
        public Process process;
    }

}
