package com.peltebex.invitation_card.view;

/**
 * 按位置摆放的条目（模板卡片），位置由 left、top、right、bottom 给出
 */
public interface Positionable {
}
