/*
 * Response wrapper whose data carries an auth_create flag and a ret value, both kept as strings.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CheckCreateBean extends BaseHaloBean{
	public CheckCreateBeanData data;
	
	public class CheckCreateBeanData implements Serializable{
		public String auth_create;
		public String ret;
	}
}
