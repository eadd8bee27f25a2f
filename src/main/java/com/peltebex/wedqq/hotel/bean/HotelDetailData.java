/*
 * Hotel detail record extending BaseHotelData with contact and location fields, description
 * images, facility categories, discounts, grouped cover lists, halls, a same_list of hotel items,
 * bottom banners, a chat card and share data.
 */
package com.peltebex.wedqq.hotel.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.chat.bean.IMCardInfo;
import com.peltebex.wedqq.homepage.bean.home.HallListItem;
import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;

import java.util.List;

import library.bean.BannerItem;

public class HotelDetailData extends BaseHotelData {
    public String hotel_cover;
    public String address;
    public String tel;
    public String lat;
    public String lng;
    /**
     * is_favorite, like lat and lng, is typed as String rather than boolean or number.
     */
    public String is_favorite;
    public String pano_url;
    public String desc;

    public List<PhotoData> description_img_arr;
    public List<FacilitiesData> facilities;
    public List<String> discount;
    public List<CoverTopBean> cover_list;
    public List<HallListItem> halls;
    public List<HotelListItem> same_list;

    public List<BannerItem> bottom_img;
    public String price_title;
    public IMCardInfo card;
    public ShareData share;
}
