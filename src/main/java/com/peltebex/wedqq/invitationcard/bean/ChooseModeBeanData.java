/*
 * Payload holding the template entries and an auth_create flag kept as a string.
 */
package com.peltebex.wedqq.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseModeBeanData implements Serializable{
	public List<ChooseModeBeanDataList> list;
	public String auth_create;
}
