/*
 * Holds a user's id and avatar, built either empty or with both values.
 */
package com.peltebex.cwedqq.community.ui.bean;

import java.io.Serializable;

public class LookUserBean implements Serializable {

	public String uid;
	public String avatar;

	public LookUserBean() {

	}

	public LookUserBean(String uid, String avatar) {
		this.uid = uid;
		this.avatar = avatar;

	}
}
