/*
 * VR case section: a title plus a list of CaseVrItem.
 */
package com.peltebex.wedqq.homepage.bean.home;

import com.peltebex.wedqq.homepage.bean.plan.CaseVrItem;

import java.io.Serializable;
import java.util.List;

public class ShanIndexVrBean implements Serializable {
    public String title;                // 该方案集合别名，用于导航名称展示
    public List<CaseVrItem> item;          // 商品列表
}
