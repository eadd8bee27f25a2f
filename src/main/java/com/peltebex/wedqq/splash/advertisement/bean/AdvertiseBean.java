/*
 * Response bean whose payload is the advertisement data held in data.
 */
package com.peltebex.wedqq.splash.advertisement.bean;

import library.base.bean.BaseHaloBean;

/**
 * 广告bean
 */
public class AdvertiseBean extends BaseHaloBean {

    public AdvertiseData data;
}
