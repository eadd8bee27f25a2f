/*
 * Pairs an id string with a name string, both set by the constructor and left public.
 */
package com.peltebex.wedqq.homepage.fragment.cases.bean;

import java.io.Serializable;

public class CasesTypeData implements Serializable {
	public String id;
	public String name;

	public CasesTypeData(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
