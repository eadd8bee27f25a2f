/*
 * Groups a list of ItemFinancial entries under one time value.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingFinancialTimeBean implements Serializable {

	public String time_value; // 时间
	public List<ItemFinancial> list; // 项目列表

}
