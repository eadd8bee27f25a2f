/*
 * Response bean whose data holds a RegionInfo region plus status and info strings in a
 * serializable inner class.
 */
package com.peltebex.wedqq.splash.bean;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CityBean extends BaseHaloBean {

    public CityBeanData data;


    public class CityBeanData implements Serializable {


        public RegionInfo region;

        public String status;

        public String info;

    }
}
