/*
 * Style of one element, held as CSS-like strings, so sizes and positions keep their text form and
 * units and must be parsed before numeric use.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * 元素样式数据
 */
public class CardV2StyleBean implements Serializable {
    public String top;//y轴位置
    public String left;//x轴位置
    public String backgroundImage;//背景图片
    public String height;
    public String width;
    public String color;
    public String fontStyle;
    public String fontFamily;
    public String textAlign;
    public String fontWeight;
    public String fontSize;
    public String lineHeight;
    public String textDecoration;
}
