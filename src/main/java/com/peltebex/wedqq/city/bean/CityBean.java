/*
 * Response bean for one city result: the inner data class holds a region plus info, status, shop
 * level and shop id strings. CityBeanData is a non-static inner class, so each instance needs an
 * enclosing CityBean.
 */
package com.peltebex.wedqq.city.bean;

import library.base.bean.BaseHaloBean;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;

public class CityBean extends BaseHaloBean {
    public CityBeanData data;

    public class CityBeanData implements Serializable{
        public RegionInfo region;
        public String info;
        public String status;
        public String shop_level;
        public String shop_id;
    }
}
