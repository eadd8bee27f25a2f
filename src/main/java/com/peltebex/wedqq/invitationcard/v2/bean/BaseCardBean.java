/*
 * Serializable holder for a card's id, code, category, title, subtitle, preview url and cover, all
 * kept as public strings.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

public class BaseCardBean implements Serializable {
    public String id;

    public String code;

    public String cate;
    // 标题
    public String title;
    // 小标题
    public String subtitle;

    public String preview_url;
    // 预览图
    public String cover;
}
