/*
 * Response wrapper that adds the filter payload to BaseHaloBean. FilterChooseActivity reads iRet
 * and info from it.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import library.base.bean.BaseHaloBean;

public class FilterChooseBean extends BaseHaloBean {
    public FilterChooseBeanData data;
}
