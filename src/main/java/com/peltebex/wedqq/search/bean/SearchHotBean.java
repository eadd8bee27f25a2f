/*
 * Response model whose nested data holds hot search strings, with one list for hotels and one for
 * goods.
 */
package com.peltebex.wedqq.search.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class SearchHotBean extends BaseHaloBean {
    public SearchHotData data;

    public class SearchHotData implements Serializable {
        public List<String> hotel;
        public List<String> goods;
    }

}
