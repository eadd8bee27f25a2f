// Stand-in for IndexBar's city-select header bean (com.mcxtzhang.indexlib, not served by any registry), under the
// short name its callers use: a group of cities shown as one header row (located, recent or hot cities), with its
// section title and its index-bar label. a() is the group's city list, a(list) replaces it.
package com.mcxtzhang.indexlib.cityselectebean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class a_2 extends BaseIndexPinyinBean {
    private List<RegionInfo> cityList;
    private final String suspensionTag;

    public a_2(List<RegionInfo> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<RegionInfo> a() {
        return cityList;
    }

    public a_2 a(List<RegionInfo> cityList) {
        this.cityList = cityList;
        return this;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
