package com.peltebex.awedqq.home.ui.hotel.bean;

import java.io.Serializable;

/**
 * 婚宴酒店-菜谱数据
 * 
 */
public class HotelMenuData implements Serializable {

	public String menu_id;// 菜谱ID
	public String hall_id;// 厅房ID
	public String menu_name;// 菜谱名称
	public String menu_price;// 单桌价格
	public String content;// 详细内容
	/**
	 * A string flag, so compare it with "1" rather than parse it.
	 */
	public String if_show;// 菜谱状态（1 显示，0 隐藏）
	/**
	 * Kept as a string, so sorting by this field is lexical unless it is parsed first.
	 */
	public String sort_order;// 排序
}
