/*
 * Bean extending BaseHaloBean whose data field holds a serializable title and remark pair.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class AdvisoryBean extends BaseHaloBean {
    public AdvisoryData data;

    public class AdvisoryData implements Serializable {
        public String title;
        public String remark;
    }
}
