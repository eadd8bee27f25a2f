/*
 * Response wrapper whose data holds ret and auth_create strings; the nested class is an inner
 * class, so each instance carries an outer instance.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class CheckCreateBean extends BaseHaloBean {

    public CheckCreateBeanData data;

    public class CheckCreateBeanData implements Serializable{
        public String ret;
        public String auth_create;
    }
}
