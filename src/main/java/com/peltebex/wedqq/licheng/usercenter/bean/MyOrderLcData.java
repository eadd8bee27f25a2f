/*
 * Carries an ordered list of MyOrderLcItem orders in its lists field.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderLcData implements Serializable {
	public List<MyOrderLcItem> lists;
}
