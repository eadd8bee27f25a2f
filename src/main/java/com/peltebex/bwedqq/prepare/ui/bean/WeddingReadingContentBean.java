/*
 * Result of the "article" request: a success flag, a message, and one article with category id,
 * HTML content and title.
 */
package com.peltebex.bwedqq.prepare.ui.bean;

import java.io.Serializable;

/**
 * 文章标题内容
 *
 */
public class WeddingReadingContentBean implements Serializable {
	public boolean ret;
	public String msg;
	public Article article;

	public class Article implements Serializable {
		public String cate_id;
		public String content;
		public String title;
	}
}
