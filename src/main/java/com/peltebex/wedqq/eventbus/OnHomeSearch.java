/*
 * Serializable event with an int type and a String keyword; the constructor overwrites keyword's
 * empty default, even with null.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

/**
 * 首页搜索
 */

public class OnHomeSearch implements Serializable {
    public int type;
    public String keyword = "";

    public OnHomeSearch(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }
}
