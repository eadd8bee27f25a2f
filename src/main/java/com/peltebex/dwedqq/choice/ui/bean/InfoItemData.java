/*
 * Serializable record of one hxjx item. It holds text, paired default and top image URLs, comment,
 * collect and view counts, and an image list. It also holds ids with names for team, company and
 * hotel and their categories or levels, plus points and jxsp video fields.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;

import java.io.Serializable;
import java.util.List;

public class InfoItemData implements Serializable {

	public String hxjx_id;
	public String hxjx_name;
	public String type;
	public String title;
	public String description;
	public String default_image;
	public String default_image_m;
	public String top_image;
	public String top_image_m;
	public int comments;
	public int collects;
	public String views;
	public int collected;
	public List<BaseImage> _images;
	public String team_id;
	public String team_name;
	public String team_cate_id;
	public String team_cate_name;
	public String company_id;
	public String company_name;
	public String company_cate_id;
	public String company_cate_name;
	public String hotel_id;
	public String hotel_name;
	public String hotel_level_id;
	public String hotel_level_name;
	public String points;
	public String jxsp_video;
	public String jxsp_duration;
	public String jxsp_date;

}
