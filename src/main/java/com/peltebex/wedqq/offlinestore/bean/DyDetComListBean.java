/*
 * Wraps a dynamic's detail and comments with a position, and converts itself into item types whose
 * constructor takes this bean.
 */
package com.peltebex.wedqq.offlinestore.bean;

import library.base.bean.BaseHaloBean;

/**
 * 动态详情评论列表
 */
public class DyDetComListBean extends BaseHaloBean {


    public DynamicInfoBean data;

    public int position;

    @Override
    public <E> E convertTo(Class<E> clazz) {
        try {
            return clazz.getConstructor(this.getClass()).newInstance(this);
        } catch (Exception e) {
            return null;
        }
    }
}
