/*
 * Plain category holder; its wish list starts empty rather than null, so readers can iterate it
 * without a check.
 */
package com.peltebex.wedqq.homepage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿单的一个分类：标题和其中的心愿
 */
public class WishCateBean {
    public String title;
    /**
     * 0 婚礼案例，1 婚宴场地
     */
    public int type;
    public List<BaseWishData> baseWishDataList = new ArrayList<>();
}
