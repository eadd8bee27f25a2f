/*
 * Serializable record of a card's base settings: code, category, title, page total and order,
 * music, fonts with their font list entries, preview and share links, and owner ids.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable{
	public String is_case;
	public String code;
	public String cate;
	public String title;
	public String pages_total;
	public String pages_sort;
	public String music_id;
	public String music_url;
	public String music_name;
	public String font_ids;
	public String preview_url;
	public String date_format;
	public String share_url;
	public List<FontBeanDataList> font_lists;
	public String id;
	public String uid;
}
