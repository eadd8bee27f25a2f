/*
 * A Serializable int value with a selection flag that starts out false.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

public class LoveCollectBean implements Serializable{
	/**
	 * A fixed id keeps stored copies readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	public int Hotel;
	public boolean isSelected = false;
	

}
