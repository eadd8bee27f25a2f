/*
 * Serializable response holder with a status flag, a message, a type field and a list of
 * PictureData.
 */
package com.peltebex.ewedqq.lovecollect.bean;

import com.peltebex.wedqq.amain.bean.PictureData;

import java.io.Serializable;
import java.util.List;

public class PictureBean implements Serializable {

	/**
	 * 说明返回
	 */
	public String type;
	public String msg;
	public boolean ret;
	public List<PictureData> list;
}
