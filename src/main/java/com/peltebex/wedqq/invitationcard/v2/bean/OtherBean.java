/*
 * Response wrapper that returns CardBean entries split into two lists, general and invite.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class OtherBean extends BaseHaloBean {

    public OtherBeanData data;

    public class OtherBeanData implements Serializable{
        public List<CardBean> general;
        public List<CardBean> invite;
    }
}
