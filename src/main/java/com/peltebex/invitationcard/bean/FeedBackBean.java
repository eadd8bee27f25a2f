package com.peltebex.invitationcard.bean;

import library.base.bean.BaseHaloBean;

/**
 * Description :反馈的bean
 */
public class FeedBackBean extends BaseHaloBean {
}
