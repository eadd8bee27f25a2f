/*
 * One guest reply entry that can be shown as a recycler item: ids, number, name, phone, type,
 * messages, and create and reply times, all kept as strings.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class GuestRecoverBeanDataList implements Serializable,RecyclerItem{
	public String id;
	public String uid;
	public String number;
	public String name;
	public String phone;
	public String type;
	public String messages;
	public String create_time;
	public String reply_time;
	
}
