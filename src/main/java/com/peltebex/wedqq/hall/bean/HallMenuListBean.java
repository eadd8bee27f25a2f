/*
 * Serializable list item holding menu entries and their expanded state, both as public mutable
 * fields.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 场地详情页的菜单列表条目
 */
public class HallMenuListBean implements Serializable {
    public List<WeddingMenuItem> menuList;
    /** 菜单列表是否展开 */
    public boolean expanded;
}
