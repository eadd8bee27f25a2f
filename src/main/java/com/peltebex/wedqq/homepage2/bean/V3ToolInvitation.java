/*
 * Adds only an isLast flag to BaseCardBean, and that flag starts false.
 */
package com.peltebex.wedqq.homepage2.bean;

import com.peltebex.wedqq.invitationcard.v2.bean.BaseCardBean;

/**
 * 电子邀请函
 */
public class V3ToolInvitation extends BaseCardBean{

    public boolean isLast;
}
