/*
 * Event object carrying the page bean of a page that was just added.
 */
package com.peltebex.invitation_card.event;

import com.peltebex.invitation_card.bean.CardV2PageBean;

/**
 * 新增了页面
 */
public class PageAddEvent {
    public CardV2PageBean page;

    public PageAddEvent(CardV2PageBean page) {
        this.page = page;
    }
}
