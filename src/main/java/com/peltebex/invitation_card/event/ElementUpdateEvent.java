/*
 * Event object naming a page and an element within it that changed.
 */
package com.peltebex.invitation_card.event;

/**
 * 页面中的元素有更新
 */
public class ElementUpdateEvent {
    public String pageId;
    public String elementId;

    public ElementUpdateEvent(String pageId, String elementId) {
        this.pageId = pageId;
        this.elementId = elementId;
    }
}
