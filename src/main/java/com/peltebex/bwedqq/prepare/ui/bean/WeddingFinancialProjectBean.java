/*
 * Groups a list of ItemFinancial entries under one project title.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingFinancialProjectBean implements Serializable {

	public String projectTitle; // 项目名称
	public List<ItemFinancial> list; // 项目列表

}
