/*
 * Pushed ad list item built from a StoreMsgListBean through the parent constructor, which
 * StoreMsgListBean.convertTo calls.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 官方推送广告
 */

public class PushAdBean extends StoreMsgItemBean implements Serializable, ListItem {
    public PushAdBean(StoreMsgListBean data) {
        super(data);
    }

}
