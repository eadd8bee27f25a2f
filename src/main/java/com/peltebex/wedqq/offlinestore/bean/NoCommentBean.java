package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 无评论数据bean
 */

public class NoCommentBean implements Serializable, ListItem {


}
