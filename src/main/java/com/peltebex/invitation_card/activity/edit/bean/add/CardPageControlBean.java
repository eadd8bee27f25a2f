package com.peltebex.invitation_card.activity.edit.bean.add;

import library.base.bean.BaseHaloBean;

/**
 * 页面显示/禁用的返回结果
 */
public class CardPageControlBean extends BaseHaloBean {
}
