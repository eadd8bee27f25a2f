/*
 * Reply wrapper that adds a HotelServiceData payload to the base reply fields.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import library.base.bean.BaseHaloBean;

public class HotelServiceBean extends BaseHaloBean {
    public HotelServiceData data;
}
