package com.peltebex.invitation_card.event;

/**
 * 请柬列表需要刷新
 */
public class RefreshEvent {
}
