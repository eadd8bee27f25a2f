/*
 * Wrapper for the marriage registration office reply; its data holds the office list.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import library.base.bean.BaseHaloBean;

/**
 * 结婚登记处
 */

@SuppressWarnings("unused")
public class MarryOfficeBean extends BaseHaloBean {

    public MarryOfficeData data;
}
