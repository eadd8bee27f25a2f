/*
 * Serializable holder for one user in the liked-by avatar row.
 */
package com.peltebex.wedqq.common.view.bean;

import java.io.Serializable;

public class CollectData implements Serializable {

	public String user_id;
	public String user_name;
	public String avatar;
}
