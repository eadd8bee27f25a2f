/*
 * Response wrapper for a page of template cards: the CardBean list plus the total count as a
 * string.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ChooseMuBanBean extends BaseHaloBean {
    public ChooseMuBanBeanData data;

    public class ChooseMuBanBeanData implements Serializable {
        public List<CardBean> list;
        public String total;// 数据总数
    }
}
