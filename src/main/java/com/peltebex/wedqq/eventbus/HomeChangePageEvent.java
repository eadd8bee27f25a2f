/*
 * Serializable event holding a single int, page_index, which its constructor sets.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 页面切换指令
 */

public class HomeChangePageEvent implements Serializable {
    public int page_index;

    public HomeChangePageEvent(int page_index) {
        this.page_index = page_index;
    }
}
