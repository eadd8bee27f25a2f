package com.peltebex.invitation_card.event;

/**
 * 宾客回执切换请柬：type 为 "wish" 或 "feast"，cardId 为空表示全部请柬
 */
public class CardEvent {
    public String type;
    public String cardId;

    public CardEvent(String type, String cardId) {
        this.type = type;
        this.cardId = cardId;
    }
}
