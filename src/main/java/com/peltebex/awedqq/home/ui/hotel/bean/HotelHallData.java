/*
 * Describes one banquet hall of a hotel: its identity, panorama and regular picture lists,
 * banquet-area and stage dimensions, pillar and table counts, and its equipment string, with every
 * scalar field kept as a String. It is Serializable, and the hall views in this package hold lists
 * of it.
 */
package com.peltebex.awedqq.home.ui.hotel.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;

import java.io.Serializable;
import java.util.List;

/**
 * 婚宴酒店-酒店厅房信息
 * 
 */
public class HotelHallData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String hall_id;// 厅房ID
	public String hall_name;// 厅房名称
	public List<PanoImg> pano_images;// 厅房全景图
	public String partyH;// 宴会区高度(米）
	public String partyL;// 宴会区长度
	public String partyW;// 宴会区宽度
	public String pillar_num;// 柱子数量
	public String stageH;// 舞台高度
	public String stageL;// 舞台长度
	public String stageW;// 舞台宽度
	public String tables_num;// 大圆桌数量
	public String default_image;// 酒店默认图(详情)
	public String default_image_m;// 酒店默认图(列表)
	public String equip_prop;// 厅房设备列表
	public List<BaseImage> _images;// 厅房图片

	/** 全景图 */
	public class PanoImg implements Serializable {
		public String image_id;
		public String image_url;
		public String thumbnail;
		public String width;
		public String height;
		public String is_pano;
	}

}
