/*
 * One element on a card page, with its text, kind, name, original data in initial and layout in
 * style.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardV2ElementItem implements Serializable {
    public String id;
    public String text;
    public String type;//元素类型
    public String name;
    public CardV2InitialBean initial;//元素原始数据
    public CardV2StyleBean style;//元素样式
}
