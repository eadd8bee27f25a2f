/*
 * Response wrapper whose data holds two CardBean lists, invite and general.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OtherBean extends BaseHaloBean {


    public OtherBeanData data;

    public class OtherBeanData implements Serializable {

        public List<CardBean> invite;
        public List<CardBean> general;
    }

}
