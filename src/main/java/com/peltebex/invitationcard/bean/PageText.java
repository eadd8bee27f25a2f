/*
 * Serializable text block on a card page: content, style, box position and size, line limit, tag,
 * font and content_img.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class PageText implements Serializable {
    public String color;
    public String content;
    public String fontSize;
    public String textAlign;
    public String top;
    public String left;
    public String height;
    public String width;
    public String maxLineNum;
    public String tag;
    public String font;
    public String content_img;

    /**
     * Sets every field except content_img, which stays null. The parameter order differs from the
     * field order, so callers must pass content, height, width, color, fontSize, textAlign, top,
     * left, maxLineNum, tag, then font.
     */
    public PageText(String content, String height, String width, String color, String fontSize, String textAlign, String top, String left, String maxLineNum, String tag, String font) {
        this.content = content;
        this.height = height;
        this.width = width;
        this.color = color;
        this.fontSize = fontSize;
        this.textAlign = textAlign;
        this.top = top;
        this.left = left;
        this.maxLineNum = maxLineNum;
        this.tag = tag;
        this.font = font;
    }
}
