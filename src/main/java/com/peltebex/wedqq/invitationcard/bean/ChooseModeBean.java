/*
 * Response wrapper whose data field holds a ChooseModeBeanData payload of templates.
 */
package com.peltebex.wedqq.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class ChooseModeBean extends BaseHaloBean{
	public ChooseModeBeanData data;
}
