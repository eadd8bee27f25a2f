/*
 * Holds one region's name, code, visit count and pinyin; getTarget hands the pinyin to the
 * index-bar base, and compareTo sorts regions by visit count.
 */
package com.mcxtzhang.indexlib.cityselectebean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * Serializable so instances can be passed or stored; the BaseIndexPinyinBean base requires getTarget.
 */
public class RegionInfo extends BaseIndexPinyinBean implements Serializable, Comparable<RegionInfo> {

    public String name;

    public String code;

    /**
     * Starts at zero; setCount replaces it, and compareTo sorts on it.
     */
    public long visitCount = 0;

    public boolean isLast = false;

    public boolean isOpen = true;

    public String shop_level;

    /**
     * Stays null until setPinyin runs, so getTarget returns null before then.
     */
    public String pinyin;

    public String getCode() {
        return code;
    }

    public long getCount() {
        return visitCount;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTarget() {
        // Returns pinyin rather than name, so the index bar groups by whatever setPinyin stored.
        return pinyin;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(long count) {
        this.visitCount = count;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Leaves pinyin and shop_level null, and visitCount at 0.
     */
    public RegionInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return "RegionInfo{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", visitCount=" + visitCount +
                '}';
    }

    /**
     * Orders by visit count, most visited first.
     */
    @Override
    public int compareTo(RegionInfo regionInfo) {

        // Comparing directly avoids casting a long difference to int: counts 5 and 9 return 1, so
        // the 9-visit region sorts first.
        if (visitCount < regionInfo.getCount()) {
            return 1;
        } else if (visitCount > regionInfo.getCount()) {
            return -1;
        } else {
            return 0;
        }
    }
}
