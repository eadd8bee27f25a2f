/*
 * Response wrapper whose data holds one card's details as a MyCardBeanDataList in invite_info.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class WeddingCardBean extends BaseHaloBean {

    public WeddingCardBeanData data;

    public class WeddingCardBeanData implements Serializable {
        public MyCardBeanDataList invite_info;
    }
}
