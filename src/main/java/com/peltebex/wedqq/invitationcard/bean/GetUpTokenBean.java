/*
 * Response wrapper whose data holds the upload token string; EditSingleImageActivity reads
 * data.token after a "1" result.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class GetUpTokenBean extends BaseHaloBean{
	public UpTokenInfoBean data;

	public class UpTokenInfoBean implements Serializable{
		public String token;
	}
}
