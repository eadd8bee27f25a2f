/*
 * Response wrapper for a list of CardBean templates along with a total count.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ChooseMuBanBean extends BaseHaloBean {

    public ChooseMuBanBeanData data;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing bean.
     */
    public class ChooseMuBanBeanData implements Serializable{
        /**
         * A string, so parse it before comparing it with the list size.
         */
        public String total;
        public List<CardBean> list;
    }
}
