/*
 * Response wrapper holding a list of CardBean templates with a separate int total, which need not
 * equal the list size.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ChooseMuBanBean extends BaseHaloBean {

    public ChooseMuBanBeanData data;

    public class ChooseMuBanBeanData implements Serializable{
        public int total;
        public List<CardBean> list;
    }
}
