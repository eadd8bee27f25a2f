/*
 * Pairs a dynamic's detail with its comment data, carried as DyDetComListBean.data.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

/**
 * 动态详情
 */
public class DynamicInfoBean implements Serializable {



    public DynamicCommentsData comments;
    public DynamicDetailInfo dynamics;


}
