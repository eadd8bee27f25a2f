/*
 * Response wrapper on BaseHaloBean whose data part carries a single code string, held in a
 * non-static inner class.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {
	public VerCodeData data;

	public class VerCodeData implements Serializable {
		public String code;
	}
}
