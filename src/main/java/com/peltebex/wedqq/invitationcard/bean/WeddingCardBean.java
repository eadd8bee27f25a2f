/*
 * List item for the invitation card list that can be shown as a recycler item, holding an id and a
 * cover.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 请柬列表数据对象
 *
 */
public class WeddingCardBean implements Serializable,RecyclerItem {
	public String id;
	public String cover;
}
