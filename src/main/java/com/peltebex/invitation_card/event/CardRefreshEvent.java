/*
 * Event object holding the id of a card whose data needs reloading.
 */
package com.peltebex.invitation_card.event;

/**
 * 请柬数据有更新，需要刷新
 */
public class CardRefreshEvent {
    public String cardId;

    public CardRefreshEvent(String cardId) {
        this.cardId = cardId;
    }
}
