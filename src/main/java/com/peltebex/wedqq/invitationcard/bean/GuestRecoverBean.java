/*
 * Response wrapper whose data field holds a GuestRecoverBeanData payload of guest replies.
 */
package com.peltebex.wedqq.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class GuestRecoverBean extends BaseHaloBean{
	public GuestRecoverBeanData data;
}
