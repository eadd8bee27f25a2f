/*
 * Card template entry that adds parent, record and image data to BaseCardBean and implements
 * Positionable.
 */
package com.peltebex.invitationcard.bean;

import com.peltebex.invitation_card.view.Positionable;

import java.util.List;

public class CardBean extends BaseCardBean implements Positionable {

    public String parent_id;
    public String record_id;
    public String img_number;
    public String position;
    public List<CardImage> user_image;

    /**
     * The four bounds start at zero until assigned.
     */
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
}
