package com.peltebex.wedqq.baserooter.login.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {
	public VerCodeData data;

	public class VerCodeData implements Serializable {
		public String code;
	}
}
