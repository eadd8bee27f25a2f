/*
 * Response bean for the nationwide region list: data holds a hot list plus a list of groups, and
 * each group pairs a pinyin key with its regions.
 */
package com.peltebex.wedqq.city.bean;

import library.base.bean.BaseHaloBean;
import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;
import java.util.List;

public class AllCityBean extends BaseHaloBean {
    public AllCityBeanData data;

    //全国地区
    public static class AllCityBeanData implements Serializable {
        public List<RegionInfo> hot;
        public List<CityPingYin> pinyin;

        public static class CityPingYin implements Serializable{
            public List<RegionInfo> region;
            public String pinyin;
        }
    }

}
