/*
 * One page of a template that can be shown as a recycler item. It holds ids tying it to an
 * invitation, a user and a template, its sort key and title, a foreground image, and the image
 * slots and text blocks placed on it.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class ModePages  implements Serializable,RecyclerItem{

	public String id;
	public String invitation_id;
	public String uid;
	public String tpl_page_code;
	public String tpl_code;
	public String sort;
	public String page_title;
	public String foreground;
	public String foreground_url;
	public String img_number;
	public String has_text;
	public List<PageImage> imgs;
	public List<PageText> text;
	

}
