/*
 * Hall detail payload that extends the shared hall data with cover, panorama, hotel, share, floor
 * plan, favorite, discount and image fields. Every scalar field is a public String, so values that
 * look numeric, such as the minimum table count, arrive and are kept as text.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.chat.bean.IMCardInfo;
import com.peltebex.wedqq.homepage.bean.home.BaseHallData;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;

import java.io.Serializable;
import java.util.List;

public class HallDetailLCData extends BaseHallData {

    public String cover_init;
    public String min_order_table_num;
    public String pano_url;
    public IMCardInfo card;

    public HotelSimple hotel;
    public ShareData share;

    public HousePlan house_plan;
    public String vr_pro_house_id;
    public String is_favorite;

    public List<String> discount;
    public List<HallImageItem> attach;
    public List<CoverTopBean> cover_list;


    /**
     * Small serializable summary of the owning hotel: id, name, region code and category name, all
     * as strings.
     */
    public static class HotelSimple implements Serializable {

        public String id;
        public String name;
        public String region_code;
        public String cate_name;
    }
}
