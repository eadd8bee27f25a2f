package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 列表中的空白间隔
 */
public class SpacerBean implements Serializable, RecyclerItem {
}
