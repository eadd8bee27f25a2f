/*
 * Serializable pair of a displayed category label and its value.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;

/**
 * 页面分类：label 为显示的名称，value 为分类值
 */
public class CardPageCateItem implements Serializable {
    public String label;
    public String value;
}
