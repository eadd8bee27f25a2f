/*
 * Holds one financial entry as public fields: an int value, project, time and comments.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

public class ItemFinancial implements Serializable {

	public int financial;
	public String project_value;
	public String time_value;
	public String comments; // 备注
}
