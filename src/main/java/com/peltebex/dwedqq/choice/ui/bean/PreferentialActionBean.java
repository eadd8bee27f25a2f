/*
 * Serializable response with a message, a ret flag and a list of PreferentialActionData entries.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.wedqq.amain.bean.PreferentialActionData;

import java.io.Serializable;
import java.util.List;

public class PreferentialActionBean implements Serializable {

	public String msg;
	public boolean ret;
	public List<PreferentialActionData> list;

}
