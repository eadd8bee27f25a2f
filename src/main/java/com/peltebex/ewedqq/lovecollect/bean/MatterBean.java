/*
 * Serializable response holder with a status flag, a message, a type field, a count string and a
 * list of MatterData.
 */
package com.peltebex.ewedqq.lovecollect.bean;

import com.peltebex.awedqq.home.ui.matter.bean.MatterData;

import java.io.Serializable;
import java.util.List;

public class MatterBean implements Serializable {

	/**
	 * 说明返回
	 */
	public String type;
	public String msg;
	public boolean ret;
	/**
	 * type返回count
	 */
	public String count;//返回总数
	/**
	 * type返回list
	 */
	public List<MatterData> list;
}
