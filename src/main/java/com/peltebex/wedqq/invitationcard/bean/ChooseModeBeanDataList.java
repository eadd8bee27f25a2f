/*
 * One template entry that can be shown as a recycler item, holding its base info, its user info,
 * its pages and its other pages.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class ChooseModeBeanDataList implements Serializable,RecyclerItem{
	public List<ModePages> other_page;
	public BaseInfo base_info;
	public CardUserInfo user_info;
	public List<ModePages> pages;
}
