/*
 * Serializable page of a card: its template codes, order, text blocks and image slots, plus a
 * foreground image.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class ModePages implements Serializable {
    public String id;
    public String invitation_id;
    public String tpl_page_code;
    public String uid;
    public String tpl_code;
    public String sort;
    /**
     * The image count is an int, while the other scalar fields here are strings.
     */
    public int img_number;
    public String has_text;
    public String page_title;
    public List<PageText> text;
    public List<PageImage> imgs;
    public String foreground;// 前景图
    public String foreground_url;// 前景图完整地址
}
