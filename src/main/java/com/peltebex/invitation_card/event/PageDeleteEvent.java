/*
 * Event object holding the id of a page that was deleted.
 */
package com.peltebex.invitation_card.event;

/**
 * 页面被删除
 */
public class PageDeleteEvent {
    public String pageId;

    public PageDeleteEvent(String pageId) {
        this.pageId = pageId;
    }
}
