/*
 * Result of the "articlecate" request: a success flag, a message, and a list of categories, each
 * with ids, parent id, name and sort order.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结婚宝典每个大类
 */
public class WeddingReadingBean implements Serializable {
	public boolean ret;
	public String msg;
	public List<WeddingReadingOne> list;

	public class WeddingReadingOne implements Serializable {
		public String cate_id;
		public String parent_id;
		public String cate_name;
		public String sort_order;
	}
}
