/*
 * A card template entry that adds page type, position, replaceable image count and user images to
 * the base card fields.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.invitation_card.view.Positionable;

import java.util.List;

public class CardBean extends BaseCardBean implements Positionable {
    public String type;//类型
    public String position;
    public String is_new;
    public String img_number;//可替换图片数量
    public List<CardImage> user_image;//用户自己的图片
    /**
     * Bounds for the Positionable role start at 0 on all four sides.
     */
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
}
