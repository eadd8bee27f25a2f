/*
 * Case-video section: a title plus a list of ShanIndexVideoItem.
 */
package com.peltebex.wedqq.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

//案例视频
public class ShanIndexVideoBean implements Serializable {
    public String title;                                // 该方案集合别名，用于导航名称展示
    public List<ShanIndexVideoItem> item;               // 商品列表
}
