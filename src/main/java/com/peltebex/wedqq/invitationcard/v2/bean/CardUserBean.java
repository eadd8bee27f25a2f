/*
 * Response wrapper whose data holds the couple's wedding details.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import library.base.bean.BaseHaloBean;

public class CardUserBean extends BaseHaloBean {

    public CardUserInfo data;
}
