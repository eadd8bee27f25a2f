package com.peltebex.invitation_card.activity.edit.bean;

import library.base.bean.BaseHaloBean;

/**
 * 保存页面排序的返回结果
 */
public class SortCardBean extends BaseHaloBean {
}
