/*
 * Serializable record of one entry in the hls list of WeddingSubjectInfoBean, which the subject
 * detail screen hands to WeddingSubjectAdapter; every field is a String, including views and
 * points.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import java.io.Serializable;

public class WeddingSubjectItemData implements Serializable {
	public String team_id;
	public String team_name;
	public String company_id;
	public String company_name;
	public String hxjx_id;
	public String hxjx_name;
	public String title;
	public String description;
	public String default_image;
	public String default_image_m;
	public String top_image;
	public String top_image_m;
	public String views;
	public String points;

}
