/*
 * Response wrapper for hotel search. Its data field nests a Serializable page with the overall
 * total and this page's HotelListItem rows.
 */
package com.peltebex.wedqq.preparemarriage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 备婚-酒店搜索结果
 */
public class HotelListBean extends BaseHaloBean {
    public HotelListData data;

    public static class HotelListData implements Serializable {
        public int total;
        public List<HotelListItem> list;
    }
}
