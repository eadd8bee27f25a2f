package com.peltebex.invitation_card.event;

/**
 * 弹幕开关变更，open 为 "1" 开启、"0" 关闭
 */
public class BarrageChangeEvent {
    public String open;

    public BarrageChangeEvent(String open) {
        this.open = open;
    }
}
