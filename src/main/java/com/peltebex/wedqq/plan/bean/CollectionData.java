/*
 * Carries a single favourite status value, kept as a string.
 */
package com.peltebex.wedqq.plan.bean;

import java.io.Serializable;

/**
 * 收藏数据
 */
public class CollectionData implements Serializable {

    public String is_favorite; // 收藏状态

}
