/*
 * Holds a name with a selection flag. Both are set by the constructor, and isSelected stays public
 * and mutable afterwards.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

public class FilterSelectBean implements Serializable {
	public boolean isSelected = false;
	public String name;

	public FilterSelectBean(boolean isSelected, String name) {
		this.isSelected = isSelected;
		this.name = name;
	}
}
