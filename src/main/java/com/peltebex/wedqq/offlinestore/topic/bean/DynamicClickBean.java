/*
 * Response bean extending BaseHaloBean that carries a time string and a serializable nested data
 * object with uid, status and id strings.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class DynamicClickBean extends BaseHaloBean {

    public DynamicBeanData data;
    public String time;


    public static class DynamicBeanData implements Serializable {

        public String uid;
        public String status;
        public String id;
    }
}
