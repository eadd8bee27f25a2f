/*
 * Serializable event carrying one int, type, which its constructor sets.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 底部导航切换事件
 */

public class OnHomePageChange implements Serializable {
    public int type;

    public OnHomePageChange(int type) {
        this.type = type;
    }
}
