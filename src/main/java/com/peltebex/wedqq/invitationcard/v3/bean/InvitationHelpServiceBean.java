/*
 * Holds a help service response that carries a single phone string.
 */
package com.peltebex.wedqq.invitationcard.v3.bean;

import library.base.bean.BaseHaloBean;

public class InvitationHelpServiceBean extends BaseHaloBean {

    public String phone;
}
