/*
 * Describes one order in the list, with its goods nested as GoodsBean entries; money values and
 * dates are kept as strings, so any arithmetic or date comparison must parse them first.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderLcItem implements Serializable {
	public String amount;
	public String create_time;
	public List<GoodsBean> goods;
	public String id;
	public String marry_date;
	public String order_no;
	public String paid;
	public String place;
	public int status;
	public String status_title;
	public String waiting_payment;

	public static class GoodsBean implements Serializable {
		public String cover;
		/**
		 * An int here, while the order beans hold order_id as a String.
		 */
		public int order_id;
		public String price;
		public String remark;
		public String title;
		public String type;
	}
}
