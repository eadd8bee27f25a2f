/*
 * Serializable case search row with id, title and cover, usable as a RecyclerItem.
 */
package com.peltebex.wedqq.preparemarriage.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 备婚-搜索出来的案例
 */
public class SearchCaseItem implements Serializable, RecyclerItem {
    public String id;
    public String title;
    public String cover;
}
