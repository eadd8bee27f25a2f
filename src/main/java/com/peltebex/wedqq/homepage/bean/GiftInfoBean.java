package com.peltebex.wedqq.homepage.bean;

import library.base.bean.SerializableBean;

/**
 * 门店的到店礼
 */
public class GiftInfoBean extends SerializableBean {
}
