/*
 * Holds the top-level filter groups, one CustomTypeFilterItem each.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-筛选列表
 */

public class CustomFilterData implements Serializable {
    public List<CustomTypeFilterItem> list;
}
