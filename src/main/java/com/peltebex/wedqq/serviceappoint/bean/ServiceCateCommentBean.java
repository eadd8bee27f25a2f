/*
 * Response holding one batch of service comments: a total count and the list of
 * ServiceCateCommentItemBean entries.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class ServiceCateCommentBean extends BaseHaloBean {

    public SerivceCateCommentData data;

    public class SerivceCateCommentData implements Serializable {

        public int total;
        public List<ServiceCateCommentItemBean> list;

    }
}
