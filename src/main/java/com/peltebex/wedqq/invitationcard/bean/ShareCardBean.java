/*
 * Response wrapper whose data carries a preview URL, content text, a title and an image for
 * sharing.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ShareCardBean extends BaseHaloBean{
	public ShareCardBeanData data;
	public class ShareCardBeanData implements Serializable{
		public String preview_url;
		public String content;
		public String title;
		public String img;
	}
}
