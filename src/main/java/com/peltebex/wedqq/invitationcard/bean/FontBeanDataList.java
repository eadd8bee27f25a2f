/*
 * One font entry: an id, a numeric size, two URLs and a display name.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

public class FontBeanDataList implements Serializable{
	public String id;
	public long font_size;
	public String url;
	public String font_url;
	public String font_name;
}
