/*
 * Response wrapper for case search. Its data field nests a Serializable page with the overall
 * total and this page's SearchCaseItem rows.
 */
package com.peltebex.wedqq.preparemarriage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 备婚-案例搜索结果
 */
public class SearchCaseBean extends BaseHaloBean {
    public SearchCaseData data;

    public static class SearchCaseData implements Serializable {
        public int total;
        public List<SearchCaseItem> list;
    }
}
