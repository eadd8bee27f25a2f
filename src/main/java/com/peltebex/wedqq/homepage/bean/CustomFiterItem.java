/*
 * One selectable filter option carrying a title, value and key; its list of the same type allows
 * options to nest to any depth.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

import java.util.List;

/**
 * 婚庆供应商筛选item
 */

public class CustomFiterItem extends BaseSelectBean {
    public String title;
    public String value;
    public String key;
    public List<CustomFiterItem> list;
}
