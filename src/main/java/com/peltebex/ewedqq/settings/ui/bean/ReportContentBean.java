/*
 * A Serializable reply holding only a boolean result and a text message.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

public class ReportContentBean implements Serializable{

	public boolean ret;
	public String msg;
}
