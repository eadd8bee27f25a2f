/*
 * Carries an AIGCImageData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

/**
 *    AIGC图片详情
 */
public class AIGCImageBean extends BaseHaloBean{
    public AIGCImageData data;
}
