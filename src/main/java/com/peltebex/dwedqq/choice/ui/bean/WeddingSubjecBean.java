/*
 * Serializable response with a message, a ret flag and a list of WeddingSubjectData.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.wedqq.amain.bean.WeddingSubjectData;

import java.io.Serializable;
import java.util.List;

public class WeddingSubjecBean implements Serializable {

	public String msg;
	public boolean ret;
	public List<WeddingSubjectData> list;
}
