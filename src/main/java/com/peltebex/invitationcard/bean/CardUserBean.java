/*
 * Response wrapper whose data field carries the couple's card details.
 */
package com.peltebex.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class CardUserBean extends BaseHaloBean {

    public CardUserInfo data;

}
