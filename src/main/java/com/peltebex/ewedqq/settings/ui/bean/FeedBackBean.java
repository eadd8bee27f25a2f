/*
 * A Serializable result that pairs a boolean outcome with a message string.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable{

	public boolean ret;
	public String msg;
}
