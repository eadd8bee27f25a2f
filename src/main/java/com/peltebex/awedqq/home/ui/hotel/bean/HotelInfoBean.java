/*
 * Carries a hotel's detail data: the base bean fields plus one HotelInfo with the hotel's name,
 * rating, menu count, address, coordinates, city and picture list, and the hotel's halls as
 * HotelHallData. HotelInfo and Image are inner, non-static classes, so each of their instances is
 * bound to an instance of the enclosing class.
 */
package com.peltebex.awedqq.home.ui.hotel.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseInfoBean;
import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴酒店-酒店信息Bean
 * 
 */
public class HotelInfoBean extends BaseInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public HotelInfo hotel;// 酒店基本信息
	public List<HotelHallData> halls;// 厅房信息

	public class HotelInfo extends BaseInfoData implements Serializable {

		private static final long serialVersionUID = 1L;
		public String hotel_id;// 酒店ID
		public String hotel_name;// 酒店名称
		public String level_name;// 酒店评级
		public String menu_num;// 菜单数量
		public List<Image> _images;// 酒店图片
		public String address;// 酒店地址
		public String lat;// 纬度
		public String lng;// 经度
		public String region_name;// 城市

		public class Image implements Serializable {

			private static final long serialVersionUID = 1L;
			public String image_url;// 酒店默认图(详情)

		}
	}

}
