/*
 * Response wrapper whose data field holds a MusicBeanData list of tracks.
 */
package com.peltebex.wedqq.invitationcard.bean;

import library.base.bean.BaseHaloBean;

public class MusicBean extends BaseHaloBean{
	 public MusicBeanData data;
}
