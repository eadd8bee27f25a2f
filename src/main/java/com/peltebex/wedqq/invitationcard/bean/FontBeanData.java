/*
 * Payload holding the list of font entries returned for a font request.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class FontBeanData implements Serializable{
	public List<FontBeanDataList> list;
}
