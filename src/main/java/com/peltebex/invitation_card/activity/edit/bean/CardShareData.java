/*
 * Serializable holder for custom share content: a title, a description and an icon string.
 */
package com.peltebex.invitation_card.activity.edit.bean;

import java.io.Serializable;

/**
 * 请柬的自定义分享内容：标题、描述、图标
 */
public class CardShareData implements Serializable {
    public String title;
    public String desc;
    public String icon;
}
