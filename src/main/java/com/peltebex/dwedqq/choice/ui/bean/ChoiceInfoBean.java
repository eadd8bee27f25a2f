/*
 * Serializable response holding a message, a ret flag, one hxjx item as InfoItemData, and its
 * collect and comment lists.
 */
package com.peltebex.dwedqq.choice.ui.bean;

import com.peltebex.wedqq.common.bill.view.bean.CollectData;
import com.peltebex.wedqq.common.bill.view.bean.CommentData;

import java.io.Serializable;
import java.util.List;

public class ChoiceInfoBean implements Serializable {

	public String msg;
	public boolean ret;
	public InfoItemData hxjx;
	public List<CollectData> collectlist;
	public List<CommentData> commentlist;

}
