/*
 * Advertising banner entry: a BannerItem built from a type string, with start time, end time and
 * region code added, and made Serializable.
 */
package com.peltebex.wedqq.splash.advertisement.bean;

import com.peltebex.wedqq.homepage.fragment.strict.bean.BannerItem;

import java.io.Serializable;

public class AdvertiseBannerItem extends BannerItem implements Serializable {

	public AdvertiseBannerItem(String type) {
		super(type);
	}

	public String time;
	public String end_time;

	public String region_code; //地区编号
}
