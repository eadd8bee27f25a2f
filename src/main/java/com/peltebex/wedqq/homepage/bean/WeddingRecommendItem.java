/*
 * Serializable item with goods id, title, cover and is_3d, all as public strings.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 推荐婚礼条目
 */
public class WeddingRecommendItem implements Serializable {
    public String goods_id;
    public String title;
    public String cover;
    public String is_3d;
}
