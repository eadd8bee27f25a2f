/*
 * Response type with no fields of its own; everything it carries comes from BaseHaloBean.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class FeedBackBean extends BaseHaloBean {
}
