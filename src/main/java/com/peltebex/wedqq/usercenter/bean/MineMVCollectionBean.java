/*
 * Extends BaseHaloBean and carries a MineMVCollectionData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MineMVCollectionBean extends BaseHaloBean {

    public MineMVCollectionData data;
}
