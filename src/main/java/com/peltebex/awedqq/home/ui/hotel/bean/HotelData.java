package com.peltebex.awedqq.home.ui.hotel.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;

import java.io.Serializable;

/**
 * 婚宴酒店-酒店列表
 * 
 */
public class HotelData extends BaseData implements Serializable {
	/**
	 * All fields are kept as strings exactly as received, so numeric values such as tables_num,
	 * lat and lng must be parsed by the caller before use.
	 */
	public String hotel_id;// 酒店ID
	public String hotel_name;// 酒店名称
	public String level_name;// 酒店评级
	public String tables_num;// 可接待桌数
	public String default_image;// 酒店默认图(详情)
	public String default_image_m;// 酒店默认图(列表)
	public String tel_1;// 固定电话1
	public String tel_2;// 固定电话2
	public String tel_3;// 移动电话1
	public String tel_4;// 移动电话2
	public String address;// 酒店地址
	public String lat;// 纬度
	public String lng;// 经度
}
