/*
 * A titled section that holds a list of banner items.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class ServiceFlow implements Serializable {
    public String title;                  // 该方案集合别名，用于导航名称展示
    public List<BannerItem> banner;                  // 商品列表
}
