/*
 * Response wrapper whose data field holds one page of a work's comments.
 */
package com.peltebex.wedqq.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 作品的全部评论
 */
public class WorkCommentBean extends BaseHaloBean {
    public WorkCommentBeanData data;
}
