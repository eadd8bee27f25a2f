package com.peltebex.wedqq.homepage.data;

import java.io.Serializable;

/**
 * 地址定位bean
 */

public class AddressBean implements Serializable{
	/**
	 * The fixed serialVersionUID keeps instances that were serialized earlier readable after
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates are doubles, while the ids and codes below are strings.
	 */
	public double lat;// 纬度
	public double lng;// 经度
	public String city_id; // 城市id
	public String city_name; // 城市名
	public String country; // 国家
	public String province_id;// 省份id
	public String province_name;// 省份名
	public String district_id;// 区域id
	public String district_name;// 区域名
	public String address;// 地址
	public String adCode;// 区码
	public String citycode;// 市码
	public String desc;// 详细全地址,省,市，区
}
