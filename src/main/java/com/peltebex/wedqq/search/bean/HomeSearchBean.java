/*
 * Response model whose data field carries home search results for hotels and goods.
 */
package com.peltebex.wedqq.search.bean;

import library.base.bean.BaseHaloBean;

public class HomeSearchBean extends BaseHaloBean {
    public HomeSearchData data;
}
