/*
 * Serializable advertisement record made only of public string fields: image URL, title, id, type,
 * value, time window and location code.
 */
package com.peltebex.wedqq.splash.advertisement.bean;

import java.io.Serializable;

public class AdvertiseItem implements Serializable {

	public String src; // 广告的图片Url地址
	public String title;    // 广告标题
	public String id;
	public String type;
	public String value;
	public String time;
	public String end_time;
	public String location_code;
}
