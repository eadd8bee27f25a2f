/*
 * Serializable advert response: ret and msg carry the request result, and list holds adverts with
 * their category, banner image, target item id, type and link.
 */
package com.peltebex.wedqq.special.ui.advert;

import java.io.Serializable;
import java.util.List;

/**
 * 广告实体类
 *
 */
public class AdvertisementBean implements Serializable {
	public boolean ret;
	public String msg;
	public List<Advert> list;

	public class Advert implements Serializable {

		public String category;
		public String banner_logo;
		public String region_code;
		public String item_url;
		public String item_id;
		public String item_type;
		public String banner_id;
	}
}
