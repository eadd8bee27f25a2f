/*
 * Response wrapper that adds the home page payload to BaseHaloBean.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import library.base.bean.BaseHaloBean;

public class NewHomePageBean extends BaseHaloBean {
    public NewHomePageBeanData data;
}
