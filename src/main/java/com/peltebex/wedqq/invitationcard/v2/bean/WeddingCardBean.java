/*
 * Response wrapper that pairs CardUserInfo wedding details with one MyCardBeanDataList card and
 * its pages.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class WeddingCardBean extends BaseHaloBean {

    public WeddingCardBeanData data;

    public class WeddingCardBeanData implements Serializable{

        public CardUserInfo user_info;
        public MyCardBeanDataList invite_info;
    }
}
