/*
 * Carries a CommentSuccessData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class CommentSuccessBean extends BaseHaloBean{

    public CommentSuccessData data;

}
