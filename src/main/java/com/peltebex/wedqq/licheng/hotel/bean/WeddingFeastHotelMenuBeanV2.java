/*
 * Response wrapper for the wedding feast menu, with its payload held in data.
 */
package com.peltebex.wedqq.licheng.hotel.bean;

import library.base.bean.BaseHaloBean;

public class WeddingFeastHotelMenuBeanV2 extends BaseHaloBean {//婚宴-婚宴菜单
    public WeddingFeastHotelMenuDataV2 data;
}
