/*
 * Response wrapper whose data holds auth_create and ret, both as strings.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CheckCreateBean extends BaseHaloBean {
    public CheckCreateBeanData data;

    public class CheckCreateBeanData implements Serializable {
        public String auth_create;
        public String ret;
    }

}
