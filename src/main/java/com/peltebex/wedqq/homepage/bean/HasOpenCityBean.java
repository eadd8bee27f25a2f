/*
 * Holds a time string and a list of RegionInfo regions on top of what BaseHaloBean supplies.
 */
package com.peltebex.wedqq.homepage.bean;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 是否开通城市bean
 */
public class HasOpenCityBean extends BaseHaloBean {
    public String time;
    public List<RegionInfo> data;
}
