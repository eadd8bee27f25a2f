/*
 * Holds a list of OtherStoreInfo entries under data.
 */
package com.peltebex.wedqq.homepage.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * @describe 合作门店信息
 */
public class OtherStoreBean extends BaseHaloBean {
    public List<OtherStoreInfo> data;

}
