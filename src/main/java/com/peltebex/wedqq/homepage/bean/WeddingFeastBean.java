/*
 * Response model extending BaseHaloBean whose data carries a total count and a list of hotel
 * entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 婚宴-酒店列表
 */
public class WeddingFeastBean extends BaseHaloBean {
    public WeddingFeastData data;

    public static class WeddingFeastData implements Serializable {
        public int total;
        public List<WeddingFeastDataListItem> list;
    }
}
