/*
 * Response wrapper whose data field holds one page of a work's likes.
 */
package com.peltebex.wedqq.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 作品的全部赞
 */
public class WorkLikeBean extends BaseHaloBean {
    public WorkLikeBeanData data;
}
