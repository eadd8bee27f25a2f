/*
 * Event object carrying the full list of page ids in their new order.
 */
package com.peltebex.invitation_card.event;

import java.util.List;

/**
 * 页面排序有更新，page 为排序后的页面 id
 */
public class PageUpdateEvent {
    public List<String> page;

    public PageUpdateEvent(List<String> page) {
        this.page = page;
    }
}
