/*
 * Holds message, cover path and dateline strings that entry subclasses inherit.
 */
package com.peltebex.cwedqq.community.ui.bean;

import java.io.Serializable;

public class BaseLookBean implements Serializable {

	public String message;
	public String coverpath;
	public String dateline;

}
