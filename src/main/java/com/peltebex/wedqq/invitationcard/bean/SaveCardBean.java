/*
 * Response wrapper whose data returns the invitation id and an is_create flag after a save.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class SaveCardBean extends BaseHaloBean{
	public SaveCardBeanData data;
	public class SaveCardBeanData implements Serializable{
		public String invitation_id;
		public String is_create;
	}
}
