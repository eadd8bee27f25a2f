/*
 * Response model for the full city list: a base response whose data holds the hot regions and the
 * regions grouped under pinyin keys, all in public fields.
 */
package com.peltebex.wedqq.licheng.city.bean;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 所有城市 返回实体类
 */
public class AllCityBean extends BaseHaloBean {
    public AllCityBeanData data;

    public static class AllCityBeanData implements Serializable {
        public List<RegionInfo> hot;
        public List<CityPingYin> pinyin;

        /**
         * Each entry pairs one pinyin key with the regions listed under it.
         */
        public static class CityPingYin implements Serializable {
            public String pinyin;
            public List<RegionInfo> region;
        }
    }
}
