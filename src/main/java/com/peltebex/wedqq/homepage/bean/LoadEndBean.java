package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;
import library.base.recycler.RecyclerItem;

/**
 * 列表底部"已加载全部"的条目
 */
public class LoadEndBean implements ListItem, RecyclerItem, Serializable {
}
