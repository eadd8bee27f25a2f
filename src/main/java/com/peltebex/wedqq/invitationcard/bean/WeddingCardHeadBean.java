/*
 * Header row for the card list that can be shown as a recycler item, holding only a description
 * string.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 请帖列表头部数据
 *
 */
public class WeddingCardHeadBean implements Serializable,RecyclerItem {
	public String desc;
}
