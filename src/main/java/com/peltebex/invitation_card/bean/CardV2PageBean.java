/*
 * A card page built on CardPageItem that adds its template ids and image, and element lists split
 * into all, image and text elements.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;

import java.util.List;

public class CardV2PageBean extends CardPageItem {
    public String template_page_id;
    public String template_image;
    public List<CardV2ElementItem> element;
    public List<CardV2ElementItem> images;//图片元素数据
    public List<CardV2ElementItem> texts;//文字元素数据
}
