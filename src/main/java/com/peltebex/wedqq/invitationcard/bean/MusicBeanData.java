/*
 * Payload holding the list of music entries returned for a music request.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class MusicBeanData implements Serializable{
	public List<MusicBeanDataList> list;
}
