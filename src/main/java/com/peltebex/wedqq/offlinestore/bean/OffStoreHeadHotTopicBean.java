package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 门店动态 头部 的 滚动话题
 */

public class OffStoreHeadHotTopicBean implements Serializable ,ListItem{

}
