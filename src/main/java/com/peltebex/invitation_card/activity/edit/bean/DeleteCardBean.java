package com.peltebex.invitation_card.activity.edit.bean;

import library.base.bean.BaseHaloBean;

/**
 * 删除页面的返回结果
 */
public class DeleteCardBean extends BaseHaloBean {
}
