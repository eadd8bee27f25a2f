/*
 * Response wrapper whose data is a single template entry with its base info, user info and pages.
 */
package com.peltebex.wedqq.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class ModeDetailBean extends BaseHaloBean{
	public ChooseModeBeanDataList data;
}
