/*
 * Hall detail payload extending the shared hall base with shop, covers, hotel, floor plan, menus,
 * table counts and share data. The counts and the favorite flag are kept as strings.
 */
package com.peltebex.wedqq.hall.bean;

import com.peltebex.invitation_card.bean.BaseHallBean;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;

import java.util.List;

public class HallDetailData extends BaseHallBean {

    public MoreShopDataBean shop;

    public List<CoverTopBean> cover_list;

    public String is_favorite;

    public HotelData hotel;

    public HousePlan house_plan;

    public List<WeddingMenuItem> menu_list;

    public String min_order_table_num;
    public String shape;
    public String optimal_table_num;

    public ShareData share;

}
