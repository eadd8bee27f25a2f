/*
 * Serializable response with a message, a ret flag and a list of OfflineActionData.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.wedqq.amain.bean.OfflineActionData;

import java.io.Serializable;
import java.util.List;

public class OfflineActionBean implements Serializable {

	public String msg;
	public boolean ret;
	public List<OfflineActionData> list;
}
