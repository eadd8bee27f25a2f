/*
 * Serializable record of one collecting user: avatar, name and id.
 */
package com.peltebex.wedqq.common.bill.view.bean;

import java.io.Serializable;

public class CollectData implements Serializable{
	public String avatar;
	public String user_name;
	public String user_id;
}
