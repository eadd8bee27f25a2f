/*
 * Hall base data plus a panorama link and two table counts, kept as strings.
 */
package com.peltebex.wedqq.hall.bean;

import com.peltebex.invitation_card.bean.BaseHallBean;

public class HallVrBean extends BaseHallBean {

	public String pano_url;

	public String optimal_table_num;

	public String table_num;

}
