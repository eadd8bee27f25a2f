package com.peltebex.wedqq.homepage.fragment.service.bean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 首页主kr
 * service fragment 司仪 造型师 摄影师
 */
public class ServicePersonBean extends BaseHaloBean {

    public List<ServicePersonBeanData> data;
}
