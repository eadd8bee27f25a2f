/*
 * Response wrapper whose data holds one invite_info card of type MyCardBeanDataList.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class WeddingCardBean extends BaseHaloBean {

    public WeddingCardBeanData data;

    public class WeddingCardBeanData implements Serializable {

        public MyCardBeanDataList invite_info;
    }

}
