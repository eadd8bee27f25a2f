/*
 * Response bean with a time string and data holding a hotel string and a nested shop (id, name,
 * distance, region_name); every value stays a string, so distance is not numeric here.
 */
package com.peltebex.wedqq.splash.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CityHotelBean extends BaseHaloBean {
    public String time;
    public CityHotelData data;

    public class CityHotelData implements Serializable {

        public String hotel;

        public CityHotelShop shop;

        public class CityHotelShop implements Serializable {

            public String id;

            public String name;

            public String distance;

            public String region_name;

        }


    }


}
