/*
 * Message-writing list item, created from a StoreMsgListBean through its convertTo.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 写消息
 */

public class WriteMsgBean extends StoreMsgItemBean implements Serializable, ListItem{
    public WriteMsgBean(StoreMsgListBean data) {
        super(data);
    }
}
