/*
 * Response wrapper whose data field carries the page category list.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import library.base.bean.BaseHaloBean;

/**
 * 新增页面的分类列表
 */
public class CardPageCateBean extends BaseHaloBean {
    public CardPageCateData data;
}
