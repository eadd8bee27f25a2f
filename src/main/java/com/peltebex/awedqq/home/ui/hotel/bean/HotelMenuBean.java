/*
 * Wraps a menu list response: a success flag, a message and the HotelMenuData entries.
 */
package com.peltebex.awedqq.home.ui.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴酒店-菜谱数据Bean
 * 
 */
public class HotelMenuBean implements Serializable {

	public boolean ret;
	public String msg;
	public List<HotelMenuData> list;

}
