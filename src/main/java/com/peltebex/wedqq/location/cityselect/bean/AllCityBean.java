/*
 * Response model whose data holds a list of hot cities and a list of cities grouped by pinyin key.
 * Each group pairs one key with its RegionInfo entries.
 */
package com.peltebex.wedqq.location.cityselect.bean;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class AllCityBean extends BaseHaloBean {
    public AllCityBeanData data;

    public static class AllCityBeanData implements Serializable {
        public List<RegionInfo> hot;
        public List<CityPingYin> pinyin;

        public static class CityPingYin implements Serializable {

            public String pinyin;
            public List<RegionInfo> region;
        }
    }

}
