/*
 * Result of the "articlelist" request: a success flag, a message, and a list of titles, each with
 * article id and category id.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章标题
 */
public class WeddingReadingTitleBean implements Serializable {
	public boolean ret;
	public String msg;
	public List<WeddingReadingTitle> list;

	public class WeddingReadingTitle implements Serializable {
		public String article_id;
		public String cate_id;
		public String title;
	}
}
