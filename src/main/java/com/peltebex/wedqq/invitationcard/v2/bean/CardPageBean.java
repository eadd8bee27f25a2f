/*
 * Response wrapper whose data holds a single CardBean.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import library.base.bean.BaseHaloBean;

public class CardPageBean extends BaseHaloBean {
    public CardBean data;
}
