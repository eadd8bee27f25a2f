/*
 * Serializable list entry whose only state is the StoreMsgListBean passed to its constructor.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

/**
 * 门店消息列表的条目，包着一条签到消息
 */
public class StoreMsgItemBean implements Serializable {
    public StoreMsgListBean data;

    public StoreMsgItemBean(StoreMsgListBean data) {
        this.data = data;
    }
}
