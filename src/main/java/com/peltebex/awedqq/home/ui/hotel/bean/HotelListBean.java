/*
 * Wraps a hotel list response: a success flag, a message and the HotelData entries.
 */
package com.peltebex.awedqq.home.ui.hotel.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴酒店-酒店列表Bean
 * 
 */
public class HotelListBean extends BaseBean implements Serializable {

	public boolean ret;
	public String msg;
	public List<HotelData> list;

}
