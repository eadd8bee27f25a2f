/*
 * Response model for a single-city lookup: the base response wraps a data object holding a status
 * string, one region and an info message.
 */
package com.peltebex.wedqq.licheng.city.bean;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 获取某个城市 返回实体类
 */
public class CityBean extends BaseHaloBean {

    public CityBeanData data;

    public class CityBeanData implements Serializable {
        public String status;
        public RegionInfo region;
        public String info;
    }
}
