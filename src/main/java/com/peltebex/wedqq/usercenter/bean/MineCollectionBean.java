/*
 * Extends BaseHaloBean and carries a MineCollectionData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MineCollectionBean extends BaseHaloBean {

    public MineCollectionData data;
}
