/*
 * Response wrapper whose data field holds a FontBeanData list of fonts.
 */
package com.peltebex.wedqq.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class FontBean extends BaseHaloBean{
	public FontBeanData data;
}
