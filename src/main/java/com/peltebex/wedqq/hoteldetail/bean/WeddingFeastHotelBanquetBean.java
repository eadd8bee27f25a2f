/*
 * The response bean for a hotel's banquet venues. data carries the image and panorama counts as
 * strings, plus two lists of WeddingHotelBanquetItemBean: one for halls and one for other venues.
 */
package com.peltebex.wedqq.hoteldetail.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 婚宴-酒店宴会厅信息
 */
public class WeddingFeastHotelBanquetBean extends BaseHaloBean {
    public WeddingFeastHotelBanquetData data;

    public static class WeddingFeastHotelBanquetData implements Serializable {
        public String image_num;//图片数量
        public String pano_num;//全景数量
        public List<WeddingHotelBanquetItemBean> hall;//宴会厅
        public List<WeddingHotelBanquetItemBean> other;//其他场地
    }
}
